/*
 * Declares an empty class named FollowFragment with no members.
 */
package com.zenrinex.android.fragment

class FollowFragment
