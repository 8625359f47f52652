/*
 * Binds a pending UploadTask to an item view, filling each view by its id: the cover is loaded
 * from the local file path and the status shows upload progress. Tapping the card only shows a
 * toast saying the upload is in progress.
 */
package com.zenrinex.android.presenter

import android.view.View
import com.zenrinex.android.R
import com.zenrinex.android.upload.UploadTask
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.android.util.TimeUtil
import com.zenrinex.android.util.ToastUtil
import com.zenrinex.base.model.Model
import com.zenrinex.base.presenter.BasePresenter

class UploadTaskPresenter : BasePresenter() {

    override fun bind(model: Model<*>?) {
        val uploadTask = model!!.content as UploadTask

        if (view().id == R.id.cover) {
            GlideUtil.loadCover(imageView(), uploadTask.filePath)
        } else if (view().id == R.id.title) {
            textView().text = uploadTask.title
        } else if (view().id == R.id.card) {
            view().setOnClickListener { ToastUtil.toast(R.string.toast_task_uploading, true) }
        } else if (view().id == R.id.video_tip || view().id == R.id.cover_shadow) {
            view().visibility = View.VISIBLE
        } else if (view().id == R.id.status) {
            view().visibility = View.VISIBLE
            // progress is formatted into the status_uploading string, so that placeholder must
            // accept progress's type.
            textView().text = context().getString(R.string.status_uploading, uploadTask.progress)
        } else if (view().id == R.id.date) {
            view().visibility = View.VISIBLE
            textView().text = TimeUtil.formatArticleDate(uploadTask.time)
        }
    }
}
