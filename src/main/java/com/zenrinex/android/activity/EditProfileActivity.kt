package com.zenrinex.android.activity

import android.content.Intent
import android.os.Bundle
import com.zenrinex.android.R
import com.zenrinex.android.fragment.EditProfileFragment
import com.zenrinex.base.activity.BaseActivity
import com.zenrinex.base.fragment.BaseFragment

class EditProfileActivity : BaseActivity() {

    var fragment: EditProfileFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentByTag(EditProfileFragment::class.java.name) as EditProfileFragment?
        }
        // On a first launch, or when no tagged fragment was found, a new one is built from the
        // intent.
        if (fragment == null) handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // intent.data and its path must be present, because a launch without a URI throws here.
        val path = intent.data!!.path!!
        // This local shadows the field, so the field is only set on the restore path.
        var fragment: BaseFragment? = null
        when {
            "zsb://edit_profile".endsWith(path) -> fragment = EditProfileFragment()
        }
        fragment?.let {
            supportFragmentManager.beginTransaction().replace(R.id.frame_container, it, it.javaClass.name).commitAllowingStateLoss()
        }

    }
}
