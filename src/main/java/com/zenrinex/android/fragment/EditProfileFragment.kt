/*
 * Shows the user's profile and lets them edit nickname, brief, sex, age range, school and avatar.
 * Each edit goes through one server modify call and updates its label only on success.
 * onViewCreated loads the profile and bindPersonInfo fills the labels. A text or wheel dialog
 * passes the chosen value to a refreshX method, which checks login, shows progress, posts one
 * field, and on success updates the label and posts ProfileChangedEvent. The avatar path runs
 * menu, then gallery or camera, then onActivityResult, crop, upload token, upload and finally
 * refreshAvatar, carrying state in photoURI, cropedFile and filePath between those steps.
 */
package com.zenrinex.android.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.zenrinex.android.IntCallback
import com.zenrinex.android.R
import com.zenrinex.android.StrCallback
import com.zenrinex.android.bean.EditPersonProfileBean
import com.zenrinex.android.bean.Menu
import com.zenrinex.android.bean.PersonDetailBean
import com.zenrinex.android.bean.QiniuTokenBean
import com.zenrinex.android.config.UserConfig
import com.zenrinex.android.config.ZenrinexApi
import com.zenrinex.android.databinding.FragmentEditProfileBinding
import com.zenrinex.android.dialog.EditTextDialog
import com.zenrinex.android.dialog.MenuDialog
import com.zenrinex.android.dialog.WheelListDialog
import com.zenrinex.android.event.ProfileChangedEvent
import com.zenrinex.android.navigate.Nav
import com.zenrinex.android.util.GlideUtil
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.BaseModel
import com.zenrinex.base.model.ContentModel
import com.zenrinex.base.request.RequestBuilder
import com.zenrinex.base.util.CollectionUtil
import com.zenrinex.base.util.FileUtil
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the click listener for every editable row and as the IntCallback that receives the menu
 * id chosen in the avatar dialog.
 */
class EditProfileFragment : BaseFragment(), View.OnClickListener, IntCallback {

    /**
     * Assigned in getLayoutView. Being lateinit, any access before that throws.
     */
    private lateinit var binding: FragmentEditProfileBinding
    /**
     * Only fromCamera uses this, as the source path for the copy made before the camera starts.
     */
    private var currentPhotoPath: String? = null
    /**
     * Content URI that the camera writes its photo to. It is set in fromCamera and read again when
     * the camera result arrives, so both steps must run on the same fragment instance.
     */
    private var photoURI: Uri? = null
    /**
     * Path of the cropped image. uploadAvatar uploads it, and refreshAvatar shows it locally once
     * the server accepts the new URL.
     */
    private var filePath: String? = null
    private var imageUrl: Uri? = null
    /**
     * Output file for the crop activity. It gets a new timestamp-named file right before each crop
     * and is read when REQUEST_CODE_CROP_IMAGE returns.
     */
    private var cropedFile: File? = null
    /**
     * Last profile returned by the server. It stays null until loadPersonInfo succeeds.
     */
    private var personDetailBean: PersonDetailBean? = null
    private var editPersonDetailBean: EditPersonProfileBean? = null

    /**
     * The profile request's callback writes into binding, so this depends on getLayoutView having
     * assigned it already.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadPersonInfo()
    }

    /**
     * The inflater is force-unwrapped, so a null inflater throws here. Listeners are wired right
     * after inflating, so rows respond as soon as the root is shown.
     */
    override fun getLayoutView(inflater: LayoutInflater?): View {
        binding = FragmentEditProfileBinding.inflate(inflater!!)
        initView()

        return binding.root
    }


    /**
     * 初始化view
     */
    private fun initView() {
        // All seven views share this fragment as listener; onClick tells them apart by identity.
        binding.profileAvatarChange.setOnClickListener(this)
        binding.nickname.setOnClickListener(this)
        binding.brief.setOnClickListener(this)
        binding.sex.setOnClickListener(this)
        binding.age.setOnClickListener(this)
        binding.school.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
    }

    /**
     * Uses USER_GET when logged in and ANON_USER_GET otherwise, both keyed by UserConfig.getUid().
     * A failed request or a non-success code changes nothing, so the labels keep whatever the
     * layout shows.
     */
    private fun loadPersonInfo() {
        RequestBuilder<ContentModel<PersonDetailBean>>()
            .method(Request.Method.POST)
            .url(
                if (UserConfig.isLogined) ZenrinexApi.USER_GET else ZenrinexApi.ANON_USER_GET
            )
            .param("userId", UserConfig.getUid().toString())
            .type(object : TypeToken<ContentModel<PersonDetailBean?>?>() {}.type)
            .listener { model ->
                if (!isAdded) {
                    // The response can arrive after the fragment has been detached. Binding or
                    // getString would then be unusable, so the result is dropped.
                    return@listener
                }
                // The bean is stored only when code and data are both valid. bindPersonInfo
                // force-unwraps it, so it must never run before this assignment.
                if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null) {
                    personDetailBean = model.data
                    bindPersonInfo()
                }
            }
            .errorListener { error: VolleyError? -> isAdded }
            .submit()
    }


    /**
     * Sex and age are force-unwrapped, so a profile with either one null throws. Example: sex 1
     * shows the female label, and age 7 falls to the else branch and shows age_5.
     */
    @SuppressLint("SetTextI18n")
    private fun bindPersonInfo() {
        binding.tvProfileNickname?.text = personDetailBean?.nickname
        binding.tvProfileIntroduction?.text = personDetailBean?.brief
        binding.tvProfileGender?.text = convertSexInfo(personDetailBean!!.sex!!)
        binding.tvProfileAge?.text = convertAgeInfo(personDetailBean!!.age!!)
        binding.tvProfileSchool?.text = personDetailBean?.school

        val img = binding.profileAvatarChange
        // The avatar shown here is the server's URL. After an upload, refreshAvatar shows the
        // local cropped file instead.
        GlideUtil.loadAvatar(img, personDetailBean!!.imageUrl)
    }


    /**
     * Views are compared by reference to the bound instances. The back button finishes the host
     * activity rather than only this fragment.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        if (view === binding.profileAvatarChange) {
            clickAvatarChange()
        } else if (view === binding.nickname) {
            clickNickName()
        } else if (view === binding.brief) {
            clickBrief()
        } else if (view === binding.sex) {
            clickSex()
        } else if (view === binding.age) {
            clickAge()
        } else if (view === binding.school) {
            clickSchool()
        } else if (view === binding.backButton) {
            requireActivity().finish()
        }
    }

    private fun clickNickName() {
        context?.let {
            // Limits input to 16 characters and pre-fills the current label text. With no context
            // (detached) no dialog opens.
            EditTextDialog(it).setHint(getString(R.string.nickname_less_than_16_words)).setLength(16)
                .showText(binding.tvProfileNickname.text.toString())
                .confirm(object : StrCallback {
                    override fun call(str: String) {
                        refreshNickName(str)
                    }
                })
                .show()
        }
    }

    /**
     * 刷新用户昵称
     */
    private fun refreshNickName(nickname: String) {
        // A logged-out user is sent to the login route and no request is made.
        if (!UserConfig.isLogined) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        // progressSubmit opens a progress view that done() closes in both callbacks. If the
        // fragment was detached when the reply came, done() is skipped.
        progressSubmit()
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_MODIFY)
            .param("nickname", nickname)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // The label changes only after the server confirms, so a rejected edit keeps
                    // the old text.
                    binding.tvProfileNickname.text = nickname
                    EventBus.getDefault().post(ProfileChangedEvent())
                    // Nickname and avatar are the only fields also written to the UserConfig
                    // cache. Brief, sex, age and school update only the label and post the event.
                    UserConfig.setUserName(nickname)
                } else {
                    // When model itself is null the message passed is null too.
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }

    private fun clickBrief() {
        context?.let {
            // Brief allows up to 30 characters and has no hint, unlike the nickname dialog.
            EditTextDialog(it).setLength(30)
                .showText(binding.tvProfileIntroduction.text.toString())
                .confirm(object : StrCallback {
                    override fun call(str: String) {
                        refreshBrief(str)
                    }
                })
                .show()
        }
    }

    /**
     * 刷新用户简介
     */
    private fun refreshBrief(brief: String) {
        if (!UserConfig.isLogined) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        progressSubmit()
        // Same login gate and progress pairing as refreshNickName. On success only the label and
        // the event change.
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_MODIFY)
            .param("brief", brief)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    binding.tvProfileIntroduction.text = brief
                    EventBus.getDefault().post(ProfileChangedEvent())
                } else {
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }


    private fun clickSex() {
        // The list order defines the stored code, which must match convertSexInfo: index 0 male, 1
        // female, 2 other.
        val data: MutableList<String> = ArrayList()
        data.add(getString(R.string.male))
        data.add(getString(R.string.female))
        data.add(getString(R.string.sex_2))


        context?.let {
            WheelListDialog(it, data).callback(object : IntCallback {
                override fun call(result: Int) {
                    // The chosen Int is sent as text, e.g. 1 becomes "1".
                    refreshSex(result.toString())
                }
            })
                .show()
        }



    }


    /**
     * 刷新用户性别
     * 0男 1女 2其他
     */
    private fun refreshSex(sexCode: String) {
        if (!UserConfig.isLogined) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        progressSubmit()
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_MODIFY)
            .param("sex", sexCode)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // toInt reverses the earlier toString, e.g. "1" becomes 1 and shows the female
                    // label.
                    binding.tvProfileGender.text = convertSexInfo(sexCode.toInt())
                    EventBus.getDefault().post(ProfileChangedEvent())
                } else {
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }


    /**
     * 选择年龄范围
     */
    private fun clickAge() {
        // Six entries give codes 0 to 5, matching convertAgeInfo, where 5 and any larger value
        // both show age_5.
        val data: MutableList<String> = ArrayList()
        data.add(getString(R.string.age_0))
        data.add(getString(R.string.age_1))
        data.add(getString(R.string.age_2))
        data.add(getString(R.string.age_3))
        data.add(getString(R.string.age_4))
        data.add(getString(R.string.age_5))

        context?.let {
            WheelListDialog(it, data).callback(object : IntCallback {
                override fun call(result: Int) {
                    // The wheel's Int goes to the server as text, e.g. 3 becomes "3".
                    refreshAge(result.toString())
                }
            })
                .show()
        }
    }


    /**
     * 刷新用户年龄范围
     */
    private fun refreshAge(ageCode: String) {
        if (!UserConfig.isLogined) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        progressSubmit()
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_MODIFY)
            .param("age", ageCode)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    // Example: "2" parses to 2 and shows age_2.
                    binding.tvProfileAge.text = convertAgeInfo(ageCode.toInt())
                    EventBus.getDefault().post(ProfileChangedEvent())
                } else {
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }


    /**
     * 更改学校
     */
    private fun clickSchool() {
        context?.let {
            // School shares the 16-character limit with nickname but shows no hint.
            EditTextDialog(it).setLength(16)
                .showText(binding.tvProfileSchool.text.toString())
                .confirm(object : StrCallback {
                    override fun call(str: String) {
                        refreshSchool(str)
                    }
                })
                .show()
        }
    }

    /**
     * 刷新用户学校
     */
    private fun refreshSchool(school: String) {
        if (!UserConfig.isLogined) {
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        progressSubmit()
        // Same login gate, progress pairing and success-only label update as the other text
        // fields.
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_MODIFY)
            .param("school", school)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    binding.tvProfileSchool.text = school
                    EventBus.getDefault().post(ProfileChangedEvent())
                } else {
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * Each Menu carries a resource id. MenuDialog reports the chosen id back through this
     * fragment's call(Int).
     */
    private fun clickAvatarChange() {
        val items: MutableList<Menu> = ArrayList()
        items.add(Menu(R.id.menu_gallery, getString(R.string.gallery)))
        items.add(Menu(R.id.menu_camera, getString(R.string.camera)))

        context?.let {
            MenuDialog(it, items)
                .callback(this)
                .show()
        }

    }

    /**
     * Menu ids route to the two image sources; any other id is ignored.
     */
    override fun call(result: Int) {
        when (result) {
            R.id.menu_gallery -> {
                fromGallery()
            }
            R.id.menu_camera -> {
                fromCamera()
            }
            else -> {
            }
        }
    }

    // 打开相册
    private fun fromGallery() {
        // Asks for storage read and write under REQUEST_PERMISSION and passes a block that opens
        // the system image picker. The pick returns as REQUEST_CODE_ALBUM_IMAGE.
        tryRequestPermissions(
            CollectionUtil.toList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_PERMISSION
        ) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_CODE_ALBUM_IMAGE)
        }
    }

    // 打开相机
    private fun fromCamera() {
        tryRequestPermissions(
            CollectionUtil.toList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            REQUEST_PERMISSION
        ) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // If no app can handle image capture, nothing happens and the user gets no message.
            if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                try {
                    currentPhotoPath = File(Environment.getExternalStorageDirectory(), "output_image.jpg").getAbsolutePath()
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
                // Timestamp-named upload file that the camera is pointed at through photoURI.
                val photoFile: File = FileUtil.buildSavedUploadFile("" + System.currentTimeMillis())
                FileUtil.copyFile(File(currentPhotoPath), photoFile)

                // The authority is the package name plus ".fileprovider". FileProvider requires it
                // to match a provider declared in the manifest, or getUriForFile throws.
                photoURI = FileProvider.getUriForFile(
                    requireContext(),
                    requireActivity().packageName + ".fileprovider",
                    photoFile
                )
                // The camera writes the full photo to photoURI, so the result intent carries no
                // image data. The camera branch of onActivityResult crops photoURI directly.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_IMAGE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so nothing changes and no progress is shown.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_ALBUM_IMAGE -> {
                    // 相册
                    try {
                        // The picked content URI is turned into a file path through the MediaStore
                        // DATA column. A null intent, null cursor or unreadable path throws inside
                        // the try, gets printed, and ends the flow silently.
                        val selectImage = data!!.data
                        val filePathColumns = arrayOf(MediaStore.Images.Media.DATA)
                        val c = requireContext().contentResolver.query(selectImage!!, filePathColumns, null, null, null)
                        c!!.moveToFirst()
                        val columnIndex = c.getColumnIndex(filePathColumns[0])
                        val imagePath = c.getString(columnIndex)
                        c.close()
                        // Copies the picked image into an app upload file so FileProvider can give
                        // the crop app a content URI for it.
                        val compressedFile = FileUtil.buildSavedUploadFile("" + System.currentTimeMillis())
                        FileUtil.copyFile(File(imagePath), compressedFile)
                        val imageUri = FileProvider.getUriForFile(
                            requireContext(),
                            requireActivity().packageName + ".fileprovider",
                            compressedFile!!
                        )
                        // A new crop target is made before each crop, so the crop result always
                        // reads the file prepared for this attempt.
                        cropedFile = FileUtil.buildSavedUploadFile("" + System.currentTimeMillis())
                        crop(imageUri)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                }
                REQUEST_CODE_CAMERA_IMAGE -> {
                    try {
                        // photoURI must still hold the value set in fromCamera. If it is null, the
                        // throw is caught and printed and no crop starts.
                        cropedFile = FileUtil.buildSavedUploadFile("" + System.currentTimeMillis())
                        crop(photoURI!!)
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                    }
                }
                REQUEST_CODE_CROP_IMAGE -> {
                    // filePath and cropedFile now point at the cropped output that uploadAvatar
                    // will send.
                    filePath = cropedFile!!.path
                    imageUrl = FileProvider.getUriForFile(
                        requireContext(),
                        requireActivity().packageName + ".fileprovider",
                        cropedFile!!
                    )
                    if (TextUtils.isEmpty(filePath)) {
                        toast(R.string.toast_upload_failed, true)
                    } else {
                        // The avatar chain continues here: fetch an upload token, upload the file,
                        // then save the resulting URL.
                        loadQiniuTokenAndUpload()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 刷新用户头像
     */
    private fun refreshAvatar(avatarUrl: String) {
        // Runs from the upload callback while the upload progress is still shown. This early
        // return must close it itself.
        if (!UserConfig.isLogined) {
            // Closes the progress that the upload left open.
            done()
            context?.let { Nav.to(it, "zsb://login") }
            return
        }

        // Opens the submit progress again for the modify request. Its callbacks' done() ends the
        // whole avatar flow.
        progressSubmit()
        RequestBuilder<BaseModel>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.USER_MODIFY)
            .param("imageUrl", avatarUrl)
            .type(object : TypeToken<BaseModel?>() {}.type)
            .listener { model: BaseModel? ->
                if (!isAdded) {
                    return@listener
                }
                done()
                if (model != null && model.code == BaseModel.CODE_SUCCESS) {
                    //头像
                    val img = binding.profileAvatarChange
                    // Shows the local cropped file, so the new avatar appears without fetching the
                    // uploaded URL. The remote URL is what gets cached in UserConfig.
                    GlideUtil.loadAvatar(img, filePath!!)
                    EventBus.getDefault().post(ProfileChangedEvent())
                    UserConfig.setUserPortrait(avatarUrl)
                } else {
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * The progress opened here stays up through token, upload and refreshAvatar. Only a failure
     * branch or refreshAvatar's callbacks close it.
     */
    private fun loadQiniuTokenAndUpload() {
        progress(getString(R.string.progress_submit))
        RequestBuilder<ContentModel<QiniuTokenBean>>()
            .method(Request.Method.POST)
            .url(ZenrinexApi.QINIU_IMAGE_TOKEN)
            .type(object : TypeToken<ContentModel<QiniuTokenBean?>?>() {}.type)
            .listener { model ->
                if (!isAdded) {
                    return@listener
                }
                // Upload starts only with a success code, non-null data and a non-empty token.
                // Anything else closes progress and shows the server message.
                if (model != null && model.code == BaseModel.CODE_SUCCESS && model.data != null && !TextUtils.isEmpty(
                        model.data!!.token
                    )
                ) {
                    uploadAvatar(model.data!!)
                } else {
                    done()
                    toast(model?.message, true)
                }
            }
            .errorListener { error: VolleyError? ->
                if (!isAdded) {
                    return@errorListener;
                }
                done()
                toastNetworkError()
            }
            .submit()
    }

    /**
     * The Qiniu upload sends filePath with a null key, and the stored key is read back from the
     * response JSON.
     */
    private fun uploadAvatar(tokenBean: QiniuTokenBean) {
        val manager = UploadManager()
        val options = UploadOptions(
            null, null, false,
            { key: String?, percent: Double ->
                val p = (percent * 100).toInt()
                // percent runs from 0.0 to 1.0 and is truncated. Example: 0.427 becomes 42 in the
                // progress text.
                updateProgress(getString(R.string.upload_progress_single, p))
            },
            null
        )
        manager.put(filePath, null, tokenBean.token, { key: String?, info: ResponseInfo, response: JSONObject ->
            if (info.isOK) {
                try {
                    // The public URL joins the token's domain and the returned key with a slash.
                    // Example: domain "D" and key "k1" give "D/k1".
                    val imageUrl = tokenBean.domain + "/" + response.getString("key")
                    refreshAvatar(imageUrl)
                } catch (ex: JSONException) {
                    // A response without "key" closes progress with no toast, so the user sees the
                    // flow just stop.
                    done()
                    ex.printStackTrace()
                }
            } else {
                // A non-OK upload closes progress and shows the generic upload-failed toast.
                done()
                toast(R.string.toast_upload_failed, true)
            }
        }, options)
    }

    /**
     * Starts an external crop activity that writes to cropedFile and returns as
     * REQUEST_CODE_CROP_IMAGE. Called from the album and camera branches, a missing handler throws
     * inside their try and is only printed.
     */
    private fun crop(uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        // crop为true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true")
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        // A 1:1 ratio keeps the avatar square.
        intent.putExtra("aspectY", 1)
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 600)
        // The crop app is asked to output 600 by 600 pixels.
        intent.putExtra("outputY", 600)
        intent.putExtra("noFaceDetection", true)

        // Output is written through a file URI to cropedFile, which the crop branch then reads by
        // path.
        intent.putExtra("output", Uri.fromFile(cropedFile))
        // The grants let the crop app read the source content URI and write the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE)
    }

    /**
     * 将性别值转换成文字显示
     */
    private fun convertSexInfo(value: Int): String {
        // Any value other than 0 or 1 shows the "other" label, e.g. 2 or 5.
        return when (value) {
            0 -> getString(R.string.male)
            1 -> getString(R.string.female)
            else -> getString(R.string.sex_2)
        }
    }

    /**
     * 将年龄范围转换成文字显示
     */
    private fun convertAgeInfo(value: Int): String {
        // Codes 0 to 4 map one-to-one; every other value, including negatives, shows age_5.
        return when (value) {
            0 -> getString(R.string.age_0)
            1 -> getString(R.string.age_1)
            2 -> getString(R.string.age_2)
            3 -> getString(R.string.age_3)
            4 -> getString(R.string.age_4)
            else -> getString(R.string.age_5)
        }
    }


    /**
     * 显示软键盘
     *
     * @param focusView 当前获得焦点的view
     */
    private fun showKeyboard(focusView: View) {
        val manager = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(focusView, InputMethodManager.SHOW_FORCED)
    }

    override fun enableStatusBarPadding(): Boolean {
        return true
    }

    companion object {
        /**
         * These codes must stay distinct so onActivityResult can tell album, crop and camera
         * results apart. REQUEST_PERMISSION is shared by both permission requests.
         */
        private const val REQUEST_CODE_ALBUM_IMAGE = 1
        private const val REQUEST_CODE_CROP_IMAGE = 2
        private const val REQUEST_CODE_CAMERA_IMAGE = 3
        private const val REQUEST_PERMISSION = 10
    }
}
