/*
 * Runs a bottom-sheet dialog in one of three modes, chosen by an int argument: a form that creates
 * a compilation, the same form filled from the server to edit one, or a paged list to pick one.
 * onCreateDialog inflates the binding and wires listeners. onStart reads the arguments once and
 * sets up the mode. The finish button then either sends a POST or reads the selected row, reports
 * through listener.onCompilationResult and dismisses. In choose mode the create button opens a
 * second instance of this class in create mode, with this fragment as its listener, so a
 * successful create refreshes the list.
 */
package com.zenrinex.android.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.CompilationBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.config.ZenrinexIntent
import com.zenrinex.android.databinding.FragmentManageCompilationBinding
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.base.fragment.BaseBottomSheetDialogFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.model.ListModel
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.request.SinglePageListData
import com.zenrinex.base.util.NetworkUtil
import com.zenrinex.base.view.recycler.EmptyItemDecoration
import com.zenrinex.base.view.recycler.HeaderFooterAdapter

/**
 * 目录选择与创建界面
 */
class CompilationManageFragment : BaseBottomSheetDialogFragment(), PageListData.ParamBuilder,
    PageListData.PageListDataListener, View.OnClickListener, CompilationManageListener {

    /**
     * Set in onCreateDialog. Every later method dereferences it with !!, so none of them may run
     * before the dialog exists.
     */
    private var manageBinding: FragmentManageCompilationBinding? = null
    /**
     * Taken from the root's parent, which exists only after setContentView has placed the root
     * inside the sheet's container.
     */
    private var behavior: BottomSheetBehavior<View>? = null
    /**
     * The initial value is overwritten in onStart from the arguments. It becomes null when no
     * arguments are set, and then neither onStart nor the finish button does anything.
     */
    private var type: Int? = ZenrinexIntent.UIType.CREATE
    /**
     * Sent as the compilationId parameter by both the detail load and the modify request. It is
     * also the id reported after a successful edit.
     */
    private var compilationId: Long? = null
    /**
     * The server copy loaded in edit mode. Only bindCompilationInfo reads it.
     */
    private var compilationInfo: CompilationBean? = null
    /**
     * The create-mode child dialog opened from choose mode. Its results come back through
     * onCompilationResult.
     */
    private var createFragment: CompilationManageFragment? = null

    /**
     * The choose-mode loader built in onStart. It asks this fragment for the method and params and
     * delivers results to onDataReady or onError.
     */
    protected var pageListData: SinglePageListData<CompilationBean>? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Holds Model wrappers. The selection lives as a boolean extra on each model, not in a field
     * here.
     */
    protected var adapter: GlobalListAdapter<CompilationBean>? = null
    protected var decoration: EmptyItemDecoration? = null

    /**
     * Set by whoever shows the dialog. For a child create dialog it is the parent fragment.
     */
    var listener: CompilationManageListener? = null

    /** Whether onStart has set up this dialog's form or list. */
    private var started = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        manageBinding =
            FragmentManageCompilationBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(manageBinding!!.root)
        // Reset here so that a newly created dialog, with a new binding, gets its mode set up
        // again in onStart.
        started = false
        initViews()
        behavior = BottomSheetBehavior.from(manageBinding!!.root.parent as View)
        return dialog
    }

    /**
     * 初始化
     */
    private fun initViews() {
        // Updates the title counter on each edit. isSelected turns on from 16 characters: at 15 it
        // is off, at 16 it is on.
        manageBinding!!.title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    manageBinding!!.titleCount.isSelected = s.length >= 16
                    manageBinding!!.titleCount.text =
                        getString(R.string.text_count_format, s.length)
                }
            }
        })
        // Same counter rule and same 16-character threshold, applied to the description.
        manageBinding!!.description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    manageBinding!!.descriptionCount.isSelected = s.length >= 16
                    manageBinding!!.descriptionCount.text =
                        getString(R.string.text_count_format, s.length)
                }
            }
        })
        // All three buttons go to onClick, which tells them apart by comparing the view with the
        // binding's fields.
        manageBinding!!.cancelButton.setOnClickListener(this)
        manageBinding!!.finishButton.setOnClickListener(this)
        manageBinding!!.createButton.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the sheet always opens fully expanded, including after returning
        // from the background.
        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        // The form or list is set up on the dialog's first start only. A later start, back from
        // the background, keeps the list and the user's edits.
        if (started) return
        started = true
        // Type and id are read from the arguments. Without arguments the type is null and no
        // branch below runs. A missing id reads as 0 and is not null.
        type = arguments?.getInt("extra_type", ZenrinexIntent.UIType.CREATE)
        compilationId = arguments?.getLong("extra_compilation_id")
        when (type) {
            // 创建目录
            ZenrinexIntent.UIType.CREATE -> {
                manageBinding!!.fragmentTitle.setText(R.string.title_create_compilation)
                manageBinding!!.createForm.visibility = View.VISIBLE
            }

            // 修改目录
            ZenrinexIntent.UIType.EDIT -> {
                manageBinding!!.fragmentTitle.setText(R.string.title_modify_compilation)
                manageBinding!!.createForm.visibility = View.VISIBLE
                loadCompilationInfo()
            }

            // 选择目录
            ZenrinexIntent.UIType.CHOOSE -> {
                manageBinding!!.fragmentTitle.setText(R.string.title_choose_compilation)
                manageBinding!!.createButton.visibility = View.VISIBLE
                manageBinding!!.recyclerView.visibility = View.VISIBLE
                // 初始化RecyclerView和Adapter
                manageBinding!!.recyclerView.setItemViewCacheSize(2)
                layoutManager = LinearLayoutManager(manageBinding!!.recyclerView.context)
                manageBinding!!.recyclerView.layoutManager = layoutManager
                decoration = EmptyItemDecoration()
                manageBinding!!.recyclerView.addItemDecoration(decoration!!)
                manageBinding!!.recyclerView.itemAnimator = null
                // This fragment acts as both the param builder and the data listener. Nothing is
                // fetched until refresh is called below.
                pageListData = SinglePageListData(
                    ZenrinexApi.API_COMPILATION_GETCOMPILATIONBYUSER,
                    object : TypeToken<ListModel<CompilationBean>>() {}.type, this, this
                )
                adapter = GlobalListAdapter()
                // A tap moves the single selection to the tapped row. Long presses are ignored.
                adapter!!.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
                    override fun onClick(position: Int) {
                        selectCompilationItem(position)
                    }

                    override fun onLongClick(position: Int) {
                    }
                })
                manageBinding!!.recyclerView.adapter = adapter
                pageListData?.refresh()
            }
        }
    }

    override fun getRequestMethod(): Int = Request.Method.GET

    /**
     * No parameters are sent, and the map is the same whether or not the load is an append.
     */
    override fun buildParams(append: Boolean): MutableMap<String, String> = hashMapOf()

    /**
     * 列表获得数据
     */
    override fun onDataReady(data: ListModel<*>, append: Boolean) {
        // The response can arrive after the dialog is gone, when the binding and adapter are no
        // longer in use.
        if (!isAdded) {
            return
        }
        // The append flag is not read. The adapter receives exactly this response's rows.
        val list = arrayListOf<Model<CompilationBean>>()
        for (i in 0 until data.data.size) {
            // The cast relies on the TypeToken passed to SinglePageListData, which parses items as
            // CompilationBean.
            val item = data.data[i] as CompilationBean
            val model = Model(item)
            model.templateType = TemplateType.COMPILATION_META_ITEM.ordinal
            // 默认选中第一项
            model.putExtra(Model.MODEL_EXTRA_SELECTED, i == 0)
            // With three items the flags come out true, false, false.
            list.add(model)
        }
        adapter?.setData(list)
    }

    /**
     * 列表访问出错
     */
    override fun onError(errorCode: Int) {
        if (!isAdded) {
            return
        }
        // Any code other than CODE_LOADING is treated as a failure.
        when (errorCode) {
            // 该错误码不进行处理
            BaseModel.CODE_LOADING -> {

            }

            else -> if (!NetworkUtil.isNetworkConnected()) {
                // The no-network view is only ever made visible and is never hidden again here.
                manageBinding!!.noNetwork.visibility = View.VISIBLE
            } else {
                toast(R.string.list_failed_code, true)
            }
        }
    }

    /**
     * 选中目录项
     */
    private fun selectCompilationItem(position: Int) {
        // Enforces a single selection. Tapping position 2 of 4 rows gives flags false, false,
        // true, false, and notifyDataSetChanged redraws every row.
        adapter?.let {
            for (i in 0 until it.dataCount) {
                val item = it.getDataItem(i)
                item.putExtra(Model.MODEL_EXTRA_SELECTED, i == position)
            }
            it.notifyDataSetChanged()
        }
    }

    /**
     * 获得选择的ID
     */
    private fun getCompilationSelectId(): Long {
        // Returns the id of the first flagged row. Because onDataReady flags row 0, -1 mostly
        // means the adapter is null or the list is empty.
        adapter?.let {
            for (i in 0 until it.dataCount) {
                val item = it.getDataItem(i)
                if (item.getBooleanExtra(Model.MODEL_EXTRA_SELECTED)) {
                    return item.content.id
                }
            }
        }
        return -1L
    }

    /**
     * 加载目录的详细信息
     */
    private fun loadCompilationInfo() {
        // A success code with data stores and shows the result. Any other code is silent, and only
        // a transport failure shows a toast.
        RequestBuilder<ContentModel<CompilationBean>>()
            .method(Request.Method.GET)
            .url(ZenrinexApi.API_COMPILATION_GETCOMPILATIONBYID)
            .param("compilationId", compilationId.toString())
            .type(object : TypeToken<ContentModel<CompilationBean>>() {}.type)
            .listener { model ->
                // 判断当前页面是否可用
                if (!isAdded) {
                    return@listener
                }
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    model.data?.let {
                        compilationInfo = it
                        bindCompilationInfo()
                    }
                }
            }
            .errorListener { _ ->
                // 判断当前页面是否可用
                if (!isAdded) {
                    return@errorListener
                }
                Toast.makeText(context, R.string.toast_network_error, Toast.LENGTH_LONG).show()
            }
            .submit()
    }

    /**
     * 绑定目录信息
     */
    private fun bindCompilationInfo() {
        // Replaces the whole existing text. The edit fires the TextWatchers, so the counters
        // update too.
        manageBinding!!.title.text.replace(
            0, manageBinding!!.title.text.length, compilationInfo?.name
        )
        manageBinding!!.description.text.replace(
            0, manageBinding!!.description.text.length, compilationInfo?.details
        )
        // The server's isPublic value of 1 maps to a checked switch, and any other value leaves it
        // unchecked.
        manageBinding!!.selfVisible.isChecked = compilationInfo?.isPublic == 1
    }

    /**
     * 请求创建目录
     */
    private fun requestCreateCompilation() {
        // Starts the progress state, which done() ends in either callback. If the fragment is
        // detached first, done() is skipped.
        progressSubmit()
        RequestBuilder<ContentModel<Long>>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_CREATECOMPILATION)
            .param("userId", UserConfig.uid.toString())
            .param("name", manageBinding!!.title.text.toString())
            .param("describe", manageBinding!!.description.text.toString())
            .param("public", "${if (manageBinding!!.selfVisible.isChecked) 1 else 0}")
            .type(object : TypeToken<ContentModel<Long>>() {}.type)
            .listener { model ->
                // 判断当前页面是否可用
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                    // The create type with the new id from the response. A success code with null
                    // data falls through to the error toast.
                    listener?.onCompilationResult(ZenrinexIntent.UIType.CREATE, true, model.data)
                    dismiss()
                } else {
                    // Reports the server's message, which is null when the model itself is null.
                    toast(model?.message, true)
                }
            }
            .errorListener { _ ->
                // 判断当前页面是否可用
                if (!isAdded) {
                    return@errorListener
                }
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * 请求修改目录
     */
    private fun requestModifyCompilation() {
        // Sends the same form fields as create, keyed by the compilation id instead of the user
        // id.
        progressSubmit()
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.API_COMPILATION_CHANGECOMPILATION)
            .param("compilationId", compilationId.toString())
            .param("name", manageBinding!!.title.text.toString())
            .param("details", manageBinding!!.description.text.toString())
            .param("public", "${if (manageBinding!!.selfVisible.isChecked) 1 else 0}")
            .type(object : TypeToken<BaseModel>() {}.type)
            .listener { model ->
                // 判断当前页面是否可用
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // When compilationId is null no result is reported, but the dialog still
                    // dismisses.
                    compilationId?.let {
                        listener?.onCompilationResult(ZenrinexIntent.UIType.EDIT, true, it)
                    }
                    dismiss()
                } else {
                    toast(model?.message, true)
                }
            }
            .errorListener { _ ->
                // 判断当前页面是否可用
                if (!isAdded) {
                    return@errorListener
                }
                done()
                toastNetworkError()
            }
            .submit()
    }

    override fun onClick(v: View?) {
        // Each branch compares by equality against the binding's buttons. A null binding matches
        // no branch.
        when (v) {
            manageBinding?.createButton -> {
                // The child gets only the type argument, so it opens in create mode with no id. It
                // is shown over this dialog, which stays open underneath.
                createFragment = CompilationManageFragment()
                val bundle = Bundle()
                bundle.putInt("extra_type", ZenrinexIntent.UIType.CREATE)
                createFragment!!.arguments = bundle
                createFragment?.listener = this
                fragmentManager?.let {
                    createFragment!!.show(it, "dialog")
                }
            }

            manageBinding?.cancelButton -> dismiss()

            manageBinding?.finishButton -> {
                // Finish acts by mode. A null type matches no branch and leaves the dialog open.
                when (type) {
                    // 创建目录
                    ZenrinexIntent.UIType.CREATE -> requestCreateCompilation()

                    // 修改目录
                    ZenrinexIntent.UIType.EDIT -> requestModifyCompilation()

                    // 选择目录
                    ZenrinexIntent.UIType.CHOOSE -> {
                        val result = getCompilationSelectId()
                        // When nothing is selectable no result is sent, but the dialog closes
                        // anyway.
                        if (result != -1L) {
                            listener?.onCompilationResult(ZenrinexIntent.UIType.CHOOSE, true, result)
                        }
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Receives results from the child create dialog. Only a successful create triggers a reload,
     * and only when this instance is in choose mode (this.type, not the parameter).
     */
    override fun onCompilationResult(type: Int, success: Boolean, id: Long) {
        // 创建成功，刷新目录
        if (type == ZenrinexIntent.UIType.CREATE && success) {
            if (this.type == ZenrinexIntent.UIType.CHOOSE) {
                pageListData?.refresh()
            }
        }
    }
}
