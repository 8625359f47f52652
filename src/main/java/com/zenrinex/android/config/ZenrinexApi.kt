/*
 * Holds the backend's relative endpoint paths and builds full API and H5 page URLs from them. Each
 * path is a constant with no leading slash. Callers pass a path to getUrl, which prepends the test
 * or production base chosen by UserConfig.isTestEnv() at the moment of the call. Many paths come
 * in pairs, an api/ or bare form and an anon/ form, and the caller picks which one to send. The
 * two H5 builders follow the same environment switch but put an id into the URL fragment rather
 * than the path.
 */
package com.zenrinex.android.config

/**
 * As a Kotlin object this is a singleton, so its initialisers, including HOST, run once on first
 * access to any member.
 */
object ZenrinexApi {

    /**
     * Evaluated once at initialisation, so it keeps the environment reported then even if
     * isTestEnv() later changes, unlike getUrl and the H5 builders, which recheck on every call.
     */
    private var HOST = if (UserConfig.isTestEnv()) "http://api.dev.example/" else "https://api.example/"

    val ANON_SMS_SEND_ONLY_MOBILE = "anon/sms/send/only/mobile"
    //上传图片鉴权(后台上传图片使用)
    val QINIU_IMAGE_TOKEN = "qiniu/image/token"
    //上传视频鉴权
    val QINIU_VIDEO_TOKEN = "qiniu/video/token"
    //上传图片鉴权(客户端上传图片使用)
    val QINIU_UPLOAD_IMG = "qiniu/upload/img"
    //获取用户信息
    val USER_GET = "user/get"
    /**
     * Same route as USER_GET under the anon/ prefix; callers choose between the two.
     */
    val ANON_USER_GET = "anon/user/get"
    //用户基本信息注册
    val USER_MODIFY = "user/modify"
    //手机短信登录
    val USER_LOGIN_MOBILE = "user/login/mobile"
    //退出登录
    val USER_LOGOUT = "user/logout"
    //微信登录
    val USER_WECHAT_LOGIN = "user/wechat/login"
    //微信注册
    val USER_WECHAT_REGISTER = "user/wechat/register"
    //微信绑定手机号
    val USER_WECHAT_BIND = "user/wechat/bind"
    //获取feed流（必须登录后进行获取）
    val API_FEED_ARTICLE_LIST = "api/feed/article/list"
    //获取feed流
    val ANON_FEED_ARTICLE_LIST = "anon/feed/article/list"
    //获取视频详情
    val API_FEED_ARTICLE_DETAIL = "api/feed/article/detail"
    //获取视频详情
    val ANON_FEED_ARTICLE_DETAIL = "anon/feed/article/detail"
    //获取撰写视频列表
    val API_FEED_ARTICLE_BLOCK_LIST = "api/feed/article/block/list"
    /**
     * anon/ counterpart of API_FEED_ARTICLE_BLOCK_LIST above.
     */
    val ANON_FEED_ARTICLE_BLOCK_LIST = "anon/feed/article/block/list"
    //获取视频目录
    val API_FEED_ARTICLE_CATALOGUE = "api/feed/article/catalogue"
    /**
     * anon/ counterpart of API_FEED_ARTICLE_CATALOGUE above.
     */
    val ANON_FEED_ARTICLE_CATALOGUE = "anon/feed/article/catalogue"
    //获取视频阅读进度
    val API_FEED_ARTICLE_GETPROGRESSLIST = "api/feed/article/getProgressList"
    /**
     * anon/ counterpart of the progress-list path above; getUrl sends the camel-case segment
     * exactly as written.
     */
    val ANON_FEED_ARTICLE_GETPROGRESSLIST = "anon/feed/article/getProgressList"
    //获取关注作者后，作者给用户推荐的分享文章列表
    val API_FEED_ARTICLE_FOLLOWLIST = "api/feed/article/followList"
    //导入外链视频
    var API_FEED_ARTICLE_IMPORTLINK = "api/feed/article/importLink"
    //获取导入外链视频
    var API_FEED_ARTICLE_IMPORTLIST = "api/feed/article/importList"
    //获取评论列表
    val COMMENT_GETLIST = "comment/getList"
    //新增评论
    val COMMENT_INSERT = "comment/insert"
    //删除评论
    val COMMENT_DELETE = "comment/delete"
    //获取评论数据
    val COMMENT_GETCOMMENT = "comment/getComment"
    //获取评论列表
    val ANON_COMMENT_GETLIST = "anon/comment/getList"
    //获取回复列表
    val REPLY_GETLIST = "reply/getList"
    //新增回复
    val REPLY_INSERT = "reply/insert"
    //删除回复
    val REPLY_DELETE = "reply/delete"
    //获取回复列表
    val ANON_REPLY_GETLIST = "anon/reply/getList"
    //点赞
    val LIKE_LIKESUBJECT = "like/likeSubject"
    //取消点赞
    val LIKE_DISLIKE = "like/dislike"
    //获取我的点赞
    val LIKE_LIKELIST = "like/likeList"
    //获取点赞数
    val LIKE_LIKECOUNT = "like/likeCount"
    //获取我的点赞
    val ANON_LIKE_LIKELIST = "anon/like/likeList"
    //作者给用户推荐的分享视频列表
    val API_FEED_ARTICLE_RECOMMENDMOMENTLIST = "api/feed/article/recommendMomentList"
    /**
     * anon/ counterpart of API_FEED_ARTICLE_RECOMMENDMOMENTLIST above.
     */
    val ANON_FEED_ARTICLE_RECOMMENDMOMENTLIST = "anon/feed/article/recommendMomentList"
    //获取收藏Moment
    val API_MOMENT_GETCOLLECTIONLIST = "api/moment/getCollectionList"
    /**
     * anon/ counterpart of API_MOMENT_GETCOLLECTIONLIST above.
     */
    val ANON_MOMENT_GETCOLLECTIONLIST = "anon/moment/getCollectionList"
    //获取从合集id中，获取moment列表
    val API_MOMENT_GETMOMENTFROMCOLLECTION = "api/moment/getMomentFromCollection"
    //获取从合集id中，获取moment列表
    val ANON_MOMENT_GETMOMENTFROMCOLLECTION = "anon/moment/getMomentFromCollection"
    //获取标签列表,热搜
    val API_CLASSIFICATION_GETCLASSIFICATIONLIST = "api/classification/getClassificationList"
    //获取标签列表,热搜
    val ANON_CLASSIFICATION_GETCLASSIFICATIONLIST = "anon/classification/getClassificationList"
    //获取列表页或者标签页moment列表
    val API_MOMENT_GETMOMENT_FROM_BY_CLASSIFICATION_ID = "api/moment/getMomentFromByClassificationId"
    //获取列表页或者标签页moment列表
    val ANON_MOMENT_GETMOMENT_FROM_BY_CLASSIFICATION_ID = "anon/moment/getMomentFromByClassificationId"
    //获取用户关注的合集列表
    val API_COMPILATION_GETFOLLOWS = "api/compilation/getFollows"
    //获取合集列表
    val API_COMPILATION_GETCOMPILATIONLIST = "api/compilation/getCompilationList"
    //根据id获取合集信息
    val API_COMPILATION_GETCOMPILATIONBYID = "api/compilation/getCompilationById"
    //关注一个专辑
    val API_COMPILATION_FOLLOWSUBJECT = "api/compilation/followSubject"
    //取消关注一个专辑
    val API_COMPILATION_CANCELFOLLOW = "api/compilation/cancelFollow"
    //创建一个合集
    val API_COMPILATION_CREATECOMPILATION = "api/compilation/createCompilation"
    //我上传的视频添加到收藏合集中
    val API_COMPILATION_INSERTSELFARTICLE = "api/compilation/insertSelfArticle"
    //删除创建的合集
    val API_COMPILATION_DELETECOMPILATION = "api/compilation/deleteCompilation"
    //编辑创建的合集
    val API_COMPILATION_CHANGECOMPILATION = "api/compilation/changeCompilation"
    //自动计算浏览量（排序量）
    val API_COMPILATION_INCREASE = "api/compilation/increase"
    /**
     * Paired with API_COMPILATION_INCREASE above as the decrementing route of the same count.
     */
    val API_COMPILATION_DECREASE = "api/compilation/decrease"
    //获取我创建的专辑
    val API_COMPILATION_GETCOMPILATIONBYUSER = "api/compilation/getCompilationByUser"
    //根据专辑id获取专辑详情
    val ANON_COMPILATION_GETCOMPILATIONBYID = "anon/compilation/getCompilationById"
    //获取所有专辑
    val ANON_COMPILATION_GETCOMPILATIONLIST = "anon/compilation/getCompilationList"
    //是否点赞专辑
    val ANON_LIKE_COMPILATIONS = "anon/like/compilations"
    /**
     * Has no descriptive comment; it differs from the next constant only in its api/ versus anon/
     * prefix.
     */
    val API_COMPILATION_GETCOMPILATIONS = "api/compilation/getCompilations"
    val ANON_COMPILATION_GETCOMPILATIONS = "anon/compilation/getCompilations"
    //获取关注作者列表
    val API_AUTHOR_FOLLOW_LIST = "api/author/follow/list"
    //关注某个作者
    val API_AUTHOR_FOLLOW = "api/author/follow"
    //取消关注某个作者
    val API_AUTHOR_CANCEL_FOLLOW = "api/author/cancel/follow"
    //获取粉丝列表
    val API_AUTHOR_FANS_LIST = "api/author/fans/list"
    //获取粉丝数量
    val API_AUTHOR_FOLLOWCOUNT = "api/author/followCount"
    //获取用户是否关注和点赞某个作者
    val LIKE_RELATION = "like/relation"
    //视频搜索
    val API_FEED_ARTICLE_SEARCH = "api/feed/article/search"
    //热搜词
    val API_FEED_ARTICLE_SEARCHHOT = "api/feed/article/searchHot"
    //视频搜索 匿名
    val ANON_FEED_ARTICLE_SEARCH = "anon/feed/article/search"
    //内容举报
    val API_TIP_OFF_CONTENT_SAVE = "api/tip/off/content/save"
    //用户举报
    val API_TIP_OFF_USER_SAVE = "api/tip/off/user/save"
    //意见反馈
    val FEEDBACK_ADD = "feedback/add"
    //统计分享出去数据
    val FANS_STATISTIC_ADD = "fans/statistic/add"
    //悬挂重要链接删除
    val API_FEED_ARTICLE_DELETEIMPORTLINK = "api/feed/article/deleteImportLink"

    fun getUrl(uri: String): String {
        return if (UserConfig.isTestEnv()) {
            "http://api.dev.example/$uri"
        } else {
            "https://api.example/$uri"
        }
    }

    fun getH5Url(id: Long): String {
        return if (UserConfig.isTestEnv()) {
            "http://h5.dev.example/#/?id=$id"
        } else {
            "https://h5.example/#/?id=$id"
        }
    }

    fun getH5CompilationUrl(id: Long): String {
        return if (UserConfig.isTestEnv()) {
            "http://h5.dev.example/#/compilation?id=$id"
        } else {
            "https://h5.example/#/compilation?id=$id"
        }
    }
}
