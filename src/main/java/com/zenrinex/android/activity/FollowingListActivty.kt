/*
 * Declares an empty class with no body or supertype.
 */
package com.zenrinex.android.activity

class FollowingListActivty
