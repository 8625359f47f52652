/*
 * Builds a feedback form where the user picks a type, writes text and attaches one image, then
 * posts it together with their name and mobile number. Tapping the upload area asks for storage
 * permissions and opens the gallery picker. onActivityResult copies the chosen file and fetches an
 * upload token, and uploadImage sends the copy through the Qiniu UploadManager. On success it
 * stores the resulting URL in imageUri and shows the local copy in imgCertificate. The listeners
 * write feedbackType, feedbackContent, imageUri and filePath, and submitFeedback reads them, so
 * the image must finish uploading before submission can pass its check.
 */
package com.zenrinex.android.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton

import androidx.core.content.FileProvider

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.reflect.TypeToken
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.zenrinex.android.R
import com.zenrinex.android.bean.QiniuTokenBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentFeedbackBinding
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.CollectionUtil
import com.zenrinex.base.util.FileUtil

import java.io.File

import org.json.JSONException

class FeedbackFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private const val REQUEST_CODE_ALBUM_IMAGE = 1

        private const val REQUEST_PERMISSION = 10
    }

    /**
     * Both contact values are read once, when the fragment is constructed, and later profile
     * changes do not reach this screen.
     */
    private var nickname = UserConfig.getUserName()

    /**
     * Construction throws if getUserProfile returns null, so this fragment assumes a loaded
     * profile.
     */
    private val phoneNumber = UserConfig.getUserProfile()!!.user.mobile

    /**
     * Set only by textWatcher and sent as the content parameter; it stays null until the text
     * first changes.
     */
    private var feedbackContent: String? = null

    /**
     * Defaults to 0, so a submission with no radio tapped sends the same value as the
     * abnormal-function choice.
     */
    private var feedbackType = 0

    private var imageUri:String? = null

    /**
     * Local path of the copied image; uploadImage uploads this file and later loads it into the
     * preview.
     */
    private var filePath: String? = null

    /**
     * Assigned in getLayoutView; every later !! access assumes the view has already been created.
     */
    private var binding: FragmentFeedbackBinding? = null
    override fun getLayoutView(inflater: LayoutInflater?): View {
        binding = FragmentFeedbackBinding.inflate(inflater!!)
        initView()
        return binding!!.root
    }

    private fun initView() {
        binding!!.backButton.setOnClickListener(this)
        binding!!.radioButtonAbnormalFunction.setOnClickListener(this)
        binding!!.radioButtonHowToUse.setOnClickListener(this)
        binding!!.radioButtonAdvice.setOnClickListener(this)
        binding!!.editTvFeedback.setOnClickListener(this)
        binding!!.editTvFeedback.addTextChangedListener(textWatcher)
        binding!!.uploadCertificate.setOnClickListener(this)
        binding!!.tvFeedbackNickname.text = nickname
        binding!!.tvFeedbackPhoneNumber.text = phoneNumber
        binding!!.buttonSubmissionConfirm.setOnClickListener(this)
    }

    /**
     * Views are matched by reference against the binding, so a view that is not wired in initView
     * falls through every branch.
     */
    override fun onClick(v: View?) {
        if (v == binding!!.backButton) {
            requireActivity().onBackPressed()
        } else if (v == binding!!.radioButtonAbnormalFunction) {
            setFeedBackType(binding!!.radioButtonAbnormalFunction)
        } else if (v == binding!!.radioButtonHowToUse) {
            setFeedBackType(binding!!.radioButtonHowToUse)
        } else if (v == binding!!.radioButtonAdvice) {
            setFeedBackType(binding!!.radioButtonAdvice)
        } else if (v == binding!!.uploadCertificate) {
            uploadCertificate()
        } else if (v == binding!!.buttonSubmissionConfirm) {
            val length: Int = binding!!.editTvFeedback.text.length
            // The image check reads the preview drawable, which uploadImage sets only after the
            // upload succeeds, so a pick that is still uploading or has failed blocks submission.
            if (length <= 0 || binding!!.imgCertificate.drawable == null) {
                toast(getString(R.string.fillin_feedback_upload_certificate), true)
            } else {
                submitFeedback()
            }
        }
    }

    /**
     * The type changes only when the clicked button ends up checked. The mapping is how-to-use to
     * 1, advice to 2, and any other button, abnormal function included, to 0.
     */
    private fun setFeedBackType(radioBt: RadioButton?) {
        if (radioBt!!.isChecked) {
            feedbackType = when (radioBt) {
                binding!!.radioButtonHowToUse -> 1
                binding!!.radioButtonAdvice -> 2
                else -> 0
            }
        }
    }

    private fun uploadCertificate() {
        // The picker intent is wrapped in the Runnable handed to tryRequestPermissions, together
        // with the read and write storage permissions.
        tryRequestPermissions(CollectionUtil.toList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_PERMISSION, Runnable {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            startActivityForResult(
                intent,
                REQUEST_CODE_ALBUM_IMAGE
            )
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code is ignored, and no progress or toast is
        // shown.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ALBUM_IMAGE) {
                try {
                    val albumUri = data!!.data
                    // The DATA column is read as a filesystem path. A null intent, URI, cursor or
                    // path throws, and the catch tells the user that no upload starts.
                    val filePathColumns = arrayOf(MediaStore.Images.Media.DATA)
                    val c: Cursor = requireContext().contentResolver.query(
                        albumUri!!,
                        filePathColumns, null, null, null
                    )!!
                    // use closes the cursor on every path, a failed read included.
                    val albumPath = c.use {
                        c.moveToFirst()
                        val columnIndex = c.getColumnIndex(filePathColumns[0])
                        c.getString(columnIndex)
                    }

                    // The copy is named with the current time in milliseconds, so repeated picks
                    // get different file names.
                    val file = FileUtil.buildSavedUploadFile("${System.currentTimeMillis()}")
                    FileUtil.copyFile(File(albumPath), file)

                    FileProvider.getUriForFile(
                        requireContext(),
                        requireActivity().packageName + ".fileprovider", file
                    )
                    // The path is stored before the token request because uploadImage runs later,
                    // from the token callback, and reads it from here.
                    filePath = file.path
                    loadQiniuTokenAndUpload()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    toast(R.string.toast_upload_failed, true)
                }
            }
        }
    }

    /**
     * The progress dialog opened here stays up on the upload path, where uploadImage's completion
     * handler closes it. Every other branch calls done() itself. The isAdded checks drop responses
     * that arrive after the fragment is detached.
     */
    private fun loadQiniuTokenAndUpload() {
        progress(getString(R.string.progress_submit))
        val listener =
            Response.Listener<ContentModel<QiniuTokenBean>> { model ->
                if (!isAdded) return@Listener
                if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                    // A success code with an empty token is treated as a failure, and the server's
                    // message is shown.
                    if (!TextUtils.isEmpty(model.data!!.token)) {
                        uploadImage(model.data!!)
                    } else {
                        done()
                        toast(model.message, true)
                    }
                } else {
                    done()
                    toast(model?.message, true)
                }
            }
        RequestBuilder<ContentModel<QiniuTokenBean>>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.QINIU_IMAGE_TOKEN)
            .type(object : TypeToken<ContentModel<QiniuTokenBean?>?>() {}.type)
            .listener(listener)
            .errorListener { error ->
                if (!isAdded) return@errorListener
                done()
                toastNetworkError()
            }.submit()
    }

    /**
     * The progress handler turns the 0 to 1 fraction into a whole percent, for example 0.42 * 100
     * = 42. The key is passed as null, and the stored name is read back from the response's key
     * field.
     */
    private fun uploadImage(bean: QiniuTokenBean) {
        val uploadManager = UploadManager()
        val handler = UpProgressHandler { key, percent ->
            updateProgress(
                getString(
                    R.string.upload_progress_single,
                    (percent * 100).toInt()
                )
            )
        }
        val options = UploadOptions(
            null,
            null,
            false,
            handler,
            null
        )
        uploadManager.put(
            filePath,
            null,
            bean.token,
            UpCompletionHandler { key, info, res ->
                if (info.isOK) {
                    done()
                    try {
                        // With domain "d" and key "k", imageUri becomes "d/k". If the response has
                        // no key, the JSONException leaves imageUri and the preview unchanged, so
                        // submission stays blocked.
                        imageUri = bean.domain + "/" + res.getString("key")
                        GlideUtil.loadCover(
                            binding!!.imgCertificate,
                            filePath!!
                        )
                        binding!!.iconFeedbackCamera.visibility = View.GONE
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }
                } else {
                    done()
                    toast(R.string.toast_upload_failed, true)
                }
            },
            options
        )
    }

    private fun submitFeedback() {
        // A user who is not logged in is sent to the login route, and nothing is posted.
        if (!UserConfig.isLogined()) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }
        val listener = Response.Listener<BaseModel> { model ->
            if (!isAdded) return@Listener
            done()
            if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                toast(R.string.toast_submit_success, false)
                requireActivity().finish()
            } else {
                toast(model?.message, true)
            }
        }
        // done() runs in both the success and the error listener, so the dialog closes either way.
        // Only a success code finishes the hosting activity.
        progressSubmit()
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.FEEDBACK_ADD)
            .param("feedbackType", feedbackType.toString())
            .param("content", feedbackContent)
            .param("imageUrl", imageUri)
            .param("contactPeople", nickname)
            .param("contact", phoneNumber)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener(listener)
            .errorListener { error ->
                if (!isAdded) return@errorListener
                done()
                toastNetworkError()
            }.submit()
    }

    /**
     * On each edit the watcher writes the length into the counter, for example "12". The counter
     * turns red when it reads "0" and grey otherwise, and the watcher stores the text as
     * feedbackContent.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable) {
            binding!!.tvFeedbackTextNum.text = editable.length.toString()
            // This compares against the string just written, so it is true exactly when the length
            // is 0.
            if (binding!!.tvFeedbackTextNum.text == "0") {
                binding!!.tvFeedbackTextNum.setTextColor(Color.parseColor("#FFFE5959"))
                binding!!.tvFeedbackMaxNum.setTextColor(Color.parseColor("#FFFE5959"))
            } else {
                binding!!.tvFeedbackTextNum.setTextColor(Color.parseColor("#FF999999"))
                binding!!.tvFeedbackMaxNum.setTextColor(Color.parseColor("#FF999999"))
            }
            feedbackContent = editable.toString()
        }
    }

    override fun enableStatusBarPadding(): Boolean = true
}
