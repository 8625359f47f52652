/*
 * Tracks the user's video uploads in one in-memory list and runs each through a chain of steps.
 * First it fetches a Qiniu upload token from the server, then it uploads the file while reporting
 * progress, then it asks the server to import the resulting URL. Every add, progress change and
 * removal posts an UploadTaskChangedEvent so views can redraw from getTasks. A task leaves the
 * list when the chain ends, whether it succeeds or fails; success also posts IdentifySuccessEvent.
 */
package com.zenrinex.android.upload

import android.text.TextUtils
import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.qiniu.android.storage.UploadOptions
import com.zenrinex.android.R
import com.zenrinex.android.bean.QiniuTokenBean
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.event.IdentifySuccessEvent
import com.zenrinex.android.event.UploadTaskChangedEvent
import com.zenrinex.android.util.ToastUtil
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.request.RequestBuilder
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import java.util.Date

class UploadManager private constructor() {

    private var tasks = ArrayList<UploadTask>()

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    fun getTasks(): ArrayList<UploadTask> {
        return tasks
    }

    fun addTask(filePath: String) {
        // The current time in milliseconds serves as both the task id and its start time.
        val uniqueId = Date().time
        // Progress starts at 0 and is later set in whole percent.
        val uploadTask = UploadTask(uniqueId, filePath, getTitle(filePath), uniqueId, 0)
        tasks.add(uploadTask)
        loadQiniuTokenAndUpload(filePath, uniqueId)
        EventBus.getDefault().post(UploadTaskChangedEvent())
    }

    fun removeTask(taskId: Long) {
        val length = tasks.size
        if (length <= 0) return
        // The loop stops right after the first match is removed, so it never reads past the
        // shortened list.
        for (i in 0..length - 1) {
            if (tasks[i].id == taskId) {
                tasks.removeAt(i)
                EventBus.getDefault().post(UploadTaskChangedEvent())
                break
            }
        }
    }

    fun updateTaskProgress(taskId: Long, progress: Int) {
        val length = tasks.size
        if (length <= 0) return
        for (i in 0..length - 1) {
            if (tasks[i].id == taskId) {
                tasks[i].progress = progress
                EventBus.getDefault().post(UploadTaskChangedEvent())
                break
            }
        }
    }

    /**
     * Returns the part after the last slash, so "/sdcard/v/clip.mp4" gives "clip.mp4"; a path with
     * no slash is returned whole.
     */
    fun getTitle(filePath: String): String {
        var title = filePath
        val index = filePath.lastIndexOf("/")
        if (index != -1) title = filePath.substring(index + 1)
        return title
    }

    private fun loadQiniuTokenAndUpload(filePath: String, taskId: Long) {
        val builder = RequestBuilder<ContentModel<QiniuTokenBean>>()
        builder.method(Request.Method.POST)
                .url(ZenrinexApi.QINIU_VIDEO_TOKEN)
                .type(object : TypeToken<ContentModel<QiniuTokenBean>>() {}.type)
                .listener { model ->
                    if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null && !TextUtils.isEmpty(model.data!!.token)) {
                        uploadVideo(model.data!!, filePath, taskId)
                    } else {
                        ToastUtil.toast(model?.message, true)
                        removeTask(taskId)
                    }
                }.errorListener {
                    ToastUtil.toastNetworkError()
                    removeTask(taskId)
                }.submit()
    }

    private fun uploadVideo(tokenBean: QiniuTokenBean, filePath: String, taskId: Long) {
        // A new Qiniu upload manager is created for each upload.
        val uploadManager = com.qiniu.android.storage.UploadManager()
        var opt = UploadOptions(null, null, false, { key, percent ->
            val progress: Int = (percent * 100).toInt()
            updateTaskProgress(taskId, progress)
        }, null)
        uploadManager.put(filePath, null, tokenBean.token, { key, info, response ->
            if (info.isOK) {
                try {
                    // The public URL joins the token's domain and the key returned by the upload,
                    // so domain "d" and key "k" give "d/k".
                    val videoUrl: String = "${tokenBean.domain}/${response.getString("key")}"
                    requestIdentifyLink(videoUrl, taskId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ToastUtil.toast(R.string.toast_upload_failed, true)
                    removeTask(taskId)
                }
            } else {
                ToastUtil.toast(R.string.toast_upload_failed, true)
                removeTask(taskId)
            }
        }, opt)
    }

    /**
     * Marks the end of the chain: the task is removed as soon as any reply arrives, and only a
     * success code posts IdentifySuccessEvent.
     */
    private fun requestIdentifyLink(videoUrl: String, taskId: Long) {
        val builder = RequestBuilder<BaseModel>()
        builder.method(Request.Method.POST)
                .url(ZenrinexApi.API_FEED_ARTICLE_IMPORTLINK)
                .param("url", videoUrl)
                .type(object : TypeToken<BaseModel>() {}.type)
                .listener { model: BaseModel? ->
                    removeTask(taskId)
                    if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                        EventBus.getDefault().post(IdentifySuccessEvent())
                    } else {
                        ToastUtil.toast(model?.message, true)
                    }
                }
                .errorListener { error ->
                    ToastUtil.toastNetworkError()
                    removeTask(taskId)
                }
                .submit()
    }

    companion object {
        /**
         * Created on first access; the synchronized lazy mode ensures only one instance.
         */
        val instance: UploadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UploadManager()
        }
    }
}
