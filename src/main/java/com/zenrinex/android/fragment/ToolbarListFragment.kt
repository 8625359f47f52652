/*
 * Abstract base for list screens with a toolbar. It inflates the toolbar layout and makes the back
 * button finish the host activity. The title comes from the subclass's getTitle. Items are shown
 * by GlobalListAdapter, while fetching and converting items are left to BaseListFragment and
 * subclasses.
 */
package com.zenrinex.android.fragment

import android.view.LayoutInflater
import android.view.View
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.databinding.FragmentListToolbarBinding
import com.zenrinex.base.fragment.BaseListFragment
import com.zenrinex.base.model.Model
import com.zenrinex.base.view.recycler.HeaderFooterAdapter
import java.io.Serializable

abstract class ToolbarListFragment<T : Serializable> : BaseListFragment<T>() {

    private lateinit var listToolbarBinding: FragmentListToolbarBinding

    override fun getLayoutView(inflater: LayoutInflater?): View {
        listToolbarBinding = FragmentListToolbarBinding.inflate(inflater!!)
        listToolbarBinding
            .backButton
            ?.setOnClickListener { activity?.finish() }
        // getTitle is called while the layout is being built, so a subclass must have its title
        // ready by then. This class never updates the title afterwards.
        listToolbarBinding?.title?.text = getTitle()
        return listToolbarBinding.root
    }

    override fun createAdapter(): HeaderFooterAdapter<Model<T>> {
        return GlobalListAdapter()
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    abstract fun getTitle(): String

}
