package com.zenrinex.android.fragment

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrinex.android.R
import com.zenrinex.android.adapter.GlobalListAdapter
import com.zenrinex.android.bean.ArticleBlockBean
import com.zenrinex.android.bean.ArticlePlaySliceBean
import com.zenrinex.android.bean.ArticleWordBean
import com.zenrinex.android.bean.ArticleWordTimeBean
import com.zenrinex.android.databinding.FragmentDetailArticleBinding
import com.zenrinex.android.listener.ArticleCommentListener
import com.zenrinex.android.listener.CompilationManageListener
import com.zenrinex.android.model.TemplateType
import com.zenrinex.android.util.DeviceUtil
import com.zenrinex.android.util.SizeUtil
import com.zenrinex.android.view.MyJzvdStd
import com.zenrinex.base.fragment.BaseFragment
import com.zenrinex.base.model.Model
import com.zenrinex.base.request.PageListData

class DetailArticleFragment : BaseFragment(), PageListData.ParamBuilder, PageListData.PageListDataListener, View.OnTouchListener,
    MyJzvdStd.VideoControlListener, CompilationManageListener, View.OnClickListener, ArticleCommentListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Builds slices and word times for content placed ahead of what is already loaded. The third
     * value is the total length, which addBeforeTsToModels uses to move the existing timeline
     * after it.
     */
    private fun calcPlayMediaSlicesBefore(
        models: ArrayList<Model<ArticleBlockBean>>
    ): Triple<ArrayList<ArticlePlaySliceBean>, ArrayList<ArticleWordTimeBean>, Long> {
        val slices = ArrayList<ArticlePlaySliceBean>()
        val playTimeWords = ArrayList<ArticleWordTimeBean>()
        var startIndex = 0L
        var lastSlice: ArticlePlaySliceBean? = null
        models.forEach { model: Model<ArticleBlockBean> ->
            if (model.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                //标记当前段落的开始时间
                model.content.audioStart = startIndex
                // Each word adds its source length (realAudioEnd - realAudioStart) to startIndex,
                // so the document timeline has no gaps, in the order prefix words, word, suffix
                // words. Real ranges 100..300 and 300..450 become 0..200 and 200..350.
                model.content.wordList.forEach { wordObj: ArticleWordBean ->
                    wordObj.prefixWords.forEach { wordObj: ArticleWordTimeBean ->
                        wordObj.audioStart = startIndex
                        wordObj.audioEnd = startIndex + (wordObj.realAudioEnd - wordObj.realAudioStart)
                        startIndex = wordObj.audioEnd
                        // Zero-length words still get timestamps, but they add no slice and leave
                        // lastSlice unchanged, so the next word can still merge across them.
                        if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                            lastSlice = switchSlice(lastSlice, wordObj, slices)
                        }
                        playTimeWords.add(wordObj)
                    }
                    wordObj.audioStart = startIndex
                    wordObj.audioEnd = startIndex + (wordObj.realAudioEnd - wordObj.realAudioStart)
                    startIndex = wordObj.audioEnd
                    // The word itself is not an ArticleWordTimeBean, so a time bean is built from
                    // its values for playTimeWords and slicing. Later shifts of this copy do not
                    // touch wordObj.
                    val clonedWordObj =
                        ArticleWordTimeBean(
                            wordObj.audioEnd,
                            wordObj.audioStart,
                            wordObj.realAudioEnd,
                            wordObj.realAudioStart
                        )
                    playTimeWords.add(clonedWordObj)
                    if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                        lastSlice = switchSlice(lastSlice, clonedWordObj, slices)
                    }
                    wordObj.suffixWords.forEach { wordObj: ArticleWordTimeBean ->
                        wordObj.audioStart = startIndex
                        wordObj.audioEnd = startIndex + (wordObj.realAudioEnd - wordObj.realAudioStart)
                        startIndex = wordObj.audioEnd
                        if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                            lastSlice = switchSlice(lastSlice, wordObj, slices)
                        }
                        playTimeWords.add(wordObj)
                    }
                }
                model.content.audioEnd = startIndex
            }
        }
        return Triple(slices, playTimeWords, startIndex)
    }

    /**
     * Moves everything already on the timeline later by beforeTs, so content prepended at
     * 0..beforeTs does not overlap it.
     */
    private fun addBeforeTsToModels(beforeTs: Long) {
        playMediaSlice.forEach {
            it.start = it.start + beforeTs
            it.end = it.end + beforeTs
        }
        playTimeWords.forEach {
            it.audioStart = it.audioStart + beforeTs
            it.audioEnd = it.audioEnd + beforeTs
        }

        var count = adapter!!.dataCount
        if (count > 0) {
            var i = 0
            do {
                val model = adapter!!.getDataItem(i++)
                if (model.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                    model.content.audioStart?.apply {
                        model.content.audioStart = toLong() + beforeTs
                    }
                    model.content.audioEnd?.apply {
                        model.content.audioEnd = toLong() + beforeTs
                    }
                    // Only the main words are shifted here. Prefix and suffix words are the same
                    // objects held in playTimeWords and were already shifted above, so shifting
                    // them again would count beforeTs twice.
                    model.content.wordList.forEach {
                        it.audioStart = it.audioStart + beforeTs
                        it.audioEnd = it.audioEnd + beforeTs
                    }
                }
            } while (i < count)
        }
        docCurrentTs += beforeTs
        docDuration += beforeTs
    }

    private fun appendPlayMediaSlice(data: ArrayList<Model<ArticleBlockBean>>) {
        var startIndex: Long
        var lastSlice: ArticlePlaySliceBean? = null
        if (playMediaSlice.size > 0) {
            // Continues from the end of the last slice and keeps that slice as lastSlice, so the
            // first word of a new page can merge into the previous page's final slice.
            startIndex = playMediaSlice[playMediaSlice.size - 1].end
            lastSlice = playMediaSlice[playMediaSlice.size - 1]
        } else {
            startIndex = 0
        }
        var count = data.size
        if (count > 0) {
            var i = 0
            do {
                val model = data[i++]
                if (model.templateType == TemplateType.ARTICLE_BLOCK_PARAGRAPH.ordinal) {
                    //标记当前段落的开始时间
                    model.content.audioStart = startIndex
                    model.content.wordList.forEach { wordObj: ArticleWordBean ->
                        wordObj.prefixWords.forEach { wordObj: ArticleWordTimeBean ->
                            wordObj.audioStart = startIndex
                            wordObj.audioEnd = startIndex + (wordObj.realAudioEnd - wordObj.realAudioStart)
                            startIndex = wordObj.audioEnd
                            if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                                lastSlice = switchSlice(lastSlice, wordObj, playMediaSlice)
                            }
                            playTimeWords.add(wordObj)
                        }
                        wordObj.audioStart = startIndex
                        wordObj.audioEnd = startIndex + (wordObj.realAudioEnd - wordObj.realAudioStart)
                        startIndex = wordObj.audioEnd
                        val clonedWordObj =
                            ArticleWordTimeBean(
                                wordObj.audioEnd,
                                wordObj.audioStart,
                                wordObj.realAudioEnd,
                                wordObj.realAudioStart
                            )
                        playTimeWords.add(clonedWordObj)
                        if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                            lastSlice = switchSlice(lastSlice, clonedWordObj, playMediaSlice)
                        }
                        wordObj.suffixWords.forEach { wordObj: ArticleWordTimeBean ->
                            wordObj.audioStart = startIndex
                            wordObj.audioEnd = startIndex + (wordObj.realAudioEnd - wordObj.realAudioStart)
                            startIndex = wordObj.audioEnd
                            if (wordObj.realAudioStart != wordObj.realAudioEnd) {
                                lastSlice = switchSlice(lastSlice, wordObj, playMediaSlice)
                            }
                            playTimeWords.add(wordObj)
                        }
                    }
                    model.content.audioEnd = startIndex
                }
            } while (i < count)
        }

        // If no slice was produced, lastSlice is null and docDuration is left as it was.
        if (pageListData?.hasMore() == false) {
            // 没有更多数据时，以最后一个片段的结束时间作为总时长
            lastSlice?.apply {
                docDuration = end
            }
            binding.videoPlayer.updateVideoInfo(docCurrentTs, docDuration)
        }
    }

    private fun toSlice(wordObj: ArticleWordTimeBean): ArticlePlaySliceBean {
        return ArticlePlaySliceBean(
            wordObj.audioStart,
            wordObj.audioEnd,
            wordObj.realAudioStart,
            wordObj.realAudioEnd
        )
    }

    /**
     * Merges a word into the current slice when its source audio continues exactly where the
     * slice's media range ends; otherwise starts a new slice. For example, real ranges 100..300
     * then 300..450 give one slice with media 100..450; a second word starting at 500 opens a new
     * slice. Returns the slice that the next word should try to merge into.
     */
    private fun switchSlice(
        lastSlice: ArticlePlaySliceBean?,
        wordObj: ArticleWordTimeBean,
        playMediaSlice: ArrayList<ArticlePlaySliceBean>
    ): ArticlePlaySliceBean? {
        var lastSlice1 = lastSlice
        if (lastSlice1 == null) {
            lastSlice1 = toSlice(wordObj)
            playMediaSlice.add(lastSlice1)
        } else {
            if (wordObj.realAudioStart == lastSlice1.mediaEnd) {
                lastSlice1.mediaEnd = wordObj.realAudioEnd
                lastSlice1.end = wordObj.audioEnd
            } else {
                lastSlice1 = toSlice(wordObj)
                playMediaSlice.add(lastSlice1)
            }
        }
        return lastSlice1
    }

    private var articleBinding: FragmentDetailArticleBinding? = null

    private var adapter: GlobalListAdapter<ArticleBlockBean>? = null

    private lateinit var layoutManager: LinearLayoutManager

    private var pageListData: PageListData<ArticleBlockBean>? = null

    //音频片段列表
    private var playMediaSlice = ArrayList<ArticlePlaySliceBean>()

    //文档分词时间列表
    private var playTimeWords = ArrayList<ArticleWordTimeBean>()


    private var docCurrentTs: Long = 0
    private var docDuration: Long = 0


    /**
     * Throws if articleBinding is null, so this is only usable while the binding is set.
     */
    private val binding: FragmentDetailArticleBinding
        get() = articleBinding!!

    override fun onButtonClicked(view: View) {
        if (view.id == R.id.fixed_button) {
            if (binding.videoPlayer.isFloat) {
                binding.videoPlayer.setScreenFloat(false)
                setFloatAnimation(
                    binding.videoPlayer,
                    binding.videoPlayer.isFloat,
                    requireContext()
                )
            }
        } else if (view.id == R.id.float_button) {
            if (!binding.videoPlayer.isFloat) {
                binding.videoPlayer.setScreenFloat(true)
                setFloatAnimation(
                    binding.videoPlayer,
                    binding.videoPlayer.isFloat,
                    requireContext()
                )
                var layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                // When the list is at the top, it scrolls so that item 1 becomes the first visible
                // item once the player floats.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    layoutManager.scrollToPositionWithOffset(1, 0)
                }
            }
        }
    }

    override fun onMove(x: Float, y: Float) {
        if (binding.videoPlayer.isFloat) {
            context?.also {
                // Horizontal movement is bounded by the screen width, but vertical movement is
                // bounded by the list's height, so the mini player stays within the list area.
                val screenWidth = DeviceUtil.getScreenWidth(it)
                val screenHeight = binding.recyclerView.height
                val miniVideoWidth = SizeUtil.calcMiniVideoWidth(it)
                val miniVideoHeight = SizeUtil.calcMiniVideoHeight(it)
                binding.videoPlayer.x += x
                binding.videoPlayer.y += y

                // Keeps x within 0..screenWidth - miniVideoWidth and y within 0..screenHeight -
                // miniVideoHeight after the drag offset is applied.
                if (binding.videoPlayer.x < 0) {
                    binding.videoPlayer.x = 0f
                }
                if (binding.videoPlayer.x > screenWidth - miniVideoWidth) {
                    binding.videoPlayer.x = (screenWidth - miniVideoWidth).toFloat()
                }
                if (binding.videoPlayer.y < 0) {
                    binding.videoPlayer.y = 0f
                }
                if (binding.videoPlayer.y > screenHeight - miniVideoHeight) {
                    binding.videoPlayer.y = (screenHeight - miniVideoHeight).toFloat()
                }
            }
        }
    }
}
