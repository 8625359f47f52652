package com.zenrinex.android.navigate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenrinex.android.R

import java.net.URLEncoder

object Nav {

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
     * is started outside an activity task. A null context also gets the flag, but nothing is
     * started.
     */
    fun to(context: Context?, intentUri: String?) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(intentUri)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (context != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * overridePendingTransition must come after startActivity to apply to this launch; it uses the
     * bottom-up enter animation and no exit animation.
     */
    fun toBottomUp(context: Activity?, intentUri: String?) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(intentUri)
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (context != null) {
                context.startActivity(intent)
            }
            context?.overridePendingTransition(R.anim.activity_open_bottom_up, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun to(context: Context?, intentUri: String?, extras: Bundle?) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(intentUri)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Null extras throw here before startActivity, and the catch below swallows the error,
            // so nothing opens.
            intent.putExtras(extras!!)
            if (context != null) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toPerson(context: Context?, personId: Long) {
        val bundle = Bundle()
        // Ids are passed as strings under the extra_* keys, so the receiving screen must read them
        // with getString.
        bundle.putString("extra_person_id", personId.toString())
        to(context, "zsb://detail/person", bundle)
    }

    fun toComilation(context: Context?, compilationId: String) {
        val bundle = Bundle()
        bundle.putString("extra_compilation_id", compilationId)
        to(context, "zsb://detail/compilation", bundle)
    }

    fun toArticle(context: Context?, articleId: Long) {
        val bundle = Bundle()
        bundle.putString("extra_article_id", articleId.toString())
        to(context, "zsb://detail/article", bundle)
    }

    fun toArticle(context: Context?, articleId: Long, moment: Long, blockId: Long) {
        val bundle = Bundle()
        bundle.putString("extra_article_id", articleId.toString())
        // The moment and block id stay Long extras, unlike the article id string.
        bundle.putLong("extra_moment", moment)
        bundle.putLong("extra_block_id", blockId)
        to(context, "zsb://detail/article", bundle)
    }

    fun toWeb(context: Context?, webUrl: String?) {
        val str = String.format("zsb://web?url=%1\$s", URLEncoder.encode(webUrl))
        to(context, str)
    }

    fun toWeb(context: Context?, webUrl: String?, extras: Bundle?) {
        var str = String.format("zsb://web?url=%1\$s", URLEncoder.encode(webUrl))
        to(context, str, extras)
    }

    fun toBrowser(context: Context?, webUrl: String?) {
        val uri = Uri.parse(webUrl)
        // ACTION_VIEW lets whichever app handles the URL scheme open it. Unlike to, this method
        // neither adds NEW_TASK nor catches exceptions.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context?.startActivity(intent)
    }

    /**
     * The launch goes through the Fragment overload, so the result returns to that fragment's
     * onActivityResult.
     */
    fun forResultWeb(fragment: Fragment?, webUrl: String?, requestCode: Int) {
        val str = String.format("zsb://web?url=%1\$s", URLEncoder.encode(webUrl))
        forResult(fragment, str, requestCode)
    }

    /**
     * No NEW_TASK flag is added, because starting a new task would cancel the result delivery.
     */
    fun forResult(context: Activity?, intentUri: String?, requestCode: Int) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(intentUri)
            context?.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun forResult(context: Activity?, intentUri: String?, extras: Bundle?, requestCode: Int) {
        try {
            val intent = Intent()
            intent.data = Uri.parse(intentUri)
            intent.putExtras(extras!!)
            context?.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Fragment overloads have no try block, so a failed launch or null extras throws to the
     * caller.
     */
    fun forResult(fragment: Fragment?, intentUri: String?, requestCode: Int) {
        val intent = Intent()
        intent.data = Uri.parse(intentUri)
        fragment?.startActivityForResult(intent, requestCode)
    }

    fun forResult(fragment: Fragment?, intentUri: String?, extras: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.data = Uri.parse(intentUri)
        intent.putExtras(extras!!)
        fragment?.startActivityForResult(intent, requestCode)
    }
}
