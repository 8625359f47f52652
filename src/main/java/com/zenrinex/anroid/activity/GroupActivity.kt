/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.zenrinex.anroid.activity

class GroupActivity {


}
