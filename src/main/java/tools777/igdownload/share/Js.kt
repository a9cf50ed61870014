/*
 * Holds JavaScript snippets, each written as a javascript: URL around a function that runs at
 * once, for a page shown in a WebView. The scripts use the page's jQuery $ and report back through
 * an object the page sees as imageClickListener; showTagPost uses myTrending in the same way.
 * Those objects must be present under these names before the scripts run. Kotlin templates insert
 * URLs and tags, and ${"$"} and ${"\"...\""} put literal characters into the script.
 */
package tools777.igdownload.share

/**
 * Binds one delegated click handler on body and marks body with boundClick, so running the script
 * again adds no second handler. Clicking a post's media pauses a video that is playing. Otherwise
 * it sends the video or image source, its type, 'ins' and the post link to onImageClick. A
 * DOMSubtreeModified handler adds a single Download button to .qbCDp. storiesFileDownload is put
 * on window so the button's inline onclick can reach it, and it sends a video source, or else an
 * image source, to onFileDownloadClick.
 */
val addimageclicklistener = """
javascript:(function(){
    function pauseAudio(targetVideo){
        if (targetVideo[0].paused) {
            return false;
        } else {
            targetVideo[0].pause();
            targetVideo[0].loop = false;
            targetVideo.parents('div[role="button"]')
                .find('.videoSpritePlayButton')
                .addClass(${"\"PTIMp\""});
            return true;
        }
    };

    $('body:not(.boundClick)').addClass('boundClick').on('click', 'article > div div[role=button]', function(e){
        var post_url = 'https://www.instagram.com' + $(this).parents('article').find('a.c-Yi7').attr('href');
        if ($(this).find('video') && $(this).find('video').length) {
            var audio = $(this).find('video');
            if (pauseAudio(audio)) {
            } else {
               imageClickListener.onImageClick(audio.attr('src'), 'video', 'ins', post_url);
            }
        } else {
            imageClickListener.onImageClick($(this).find('img').attr('src'), 'img', 'ins', post_url);
        }
        e.stopPropagation()
    });

    $('body').on('DOMSubtreeModified', function() {
        var qbCDp = $(this).find('.qbCDp');
        if(qbCDp.length>0){
            var downbtn = qbCDp.find('.stories-down-btn');
            if(downbtn.length == 0 ){
                qbCDp.append('<div class="stories-down-btn" onclick="storiesFileDownload(this)" style="background-color:#8064ec;width:144px;height:40px;font-size:16px;color:#fff;position:absolute;left:50%;bottom:120px;margin-left:-72px;font-weight:bold;border-radius:8px;text-align:center;line-height:40px;z-index:9999;">Download</div>');
            }
        }
    });

    function storiesFileDownload(obj){
        var qbCDp = $(obj).parent('.qbCDp');
        var video = qbCDp.find('video > source');
        var image = qbCDp.find('img');
        var path = '';
        var mediaType = '';
        if(video.length > 0 ){
            console.log(video.attr('src'));
            mediaType = 'video';
            path = video.attr('src');

        }else if(image.length > 0){
            console.log(image.attr('src'));
            mediaType = 'img';
            path = image.attr('src');
        }

        if(path.length>0){
            var postUrl = window.location.href;
            imageClickListener.onFileDownloadClick(path, mediaType, 'ins_stories_highlight', postUrl);
        }else{
            console.log('path is null');
        }
    };
    window.storiesFileDownload = storiesFileDownload;


})()""".trimIndent()

/**
 * Loops and plays the video whose src equals url, hides the image that follows it and removes
 * PTIMp from its play button, which undoes pauseAudioJs. The url is placed inside double quotes in
 * the selector, so it must not contain one.
 */
fun playAudioJs(url:String)= """
javascript:(function(){
    var targetVideo = $('video[src="$url"]');
    targetVideo[0].loop = true;
    targetVideo[0].play();
    targetVideo.next("img").css("display","none");
    targetVideo.parents('div[role="button"]')
        .find('.videoSpritePlayButton')
        .removeClass("PTIMp");
})()""".trimIndent()

/**
 * Expects a video with exactly this src on the page; pauses it and adds PTIMp back to its play
 * button.
 */
fun pauseAudioJs(url:String) = """
javascript:(function(){
    var targetVideo = $('video[src="$url"]');
    targetVideo[0].pause();
    targetVideo.parents('div[role="button"]')
        .find('.videoSpritePlayButton')
        .addClass("PTIMp");
})()""".trimIndent()

/**
 * Appends a style element to the document head that hides the listed classes, using !important so
 * the page's own rules cannot show them again.
 */
val disappearAds = """
javascript:(function(){
    var parent = document.getElementsByTagName('head').item(0);
    var style = document.createElement('style');
    style.type = 'text/css';
    style.innerHTML = '.xZ2Xk, .vCZ2N, .MFkQJ{ display: none !important; }';
    parent.appendChild(style);

})()""".trimIndent()

/**
 * Reads the post from window._sharedData. For a post with several items it takes each child's
 * video_url or its second display_resources entry. When the sidecar path is missing, the access
 * throws, and the catch reads the single media the same way into index 0. Paths and types go to
 * downloadUrlList in matching order, along with 'copy link' and the page URL.
 */
val downloadPostMedia = """
javascript:(function(){
    var path = new Array();
    var mediaType = new Array();
    var media = ${"$"}('article video.tWeCl');
    try {
        media = window._sharedData.entry_data.PostPage[0].graphql.shortcode_media.edge_sidecar_to_children.edges;
        media.forEach(function(value, index) {
            var is_video = value.node.is_video;
            var mediaPath = "";
            if(is_video){
                mediaType[index] = 'video';
                mediaPath = value.node.video_url;
            } else {
                mediaType[index] = 'img';
                mediaPath = value.node.display_resources[1].src;
            }
            path[index] = mediaPath;
        });
    } catch(err) {
        var shortcode_media = window._sharedData.entry_data.PostPage[0].graphql.shortcode_media;
        var is_video = shortcode_media.is_video;
        var mediaPath = "";
        if(is_video){
            mediaType[0] = 'video';
            mediaPath = shortcode_media.video_url;
        } else {
            mediaType[0] = 'img';
            mediaPath = shortcode_media.display_resources[1].src;
        }
        path[0] = mediaPath;
    }
    var postUrl = window.location.href;

    imageClickListener.downloadUrlList(path,mediaType,'copy link',postUrl);

})()""".trimIndent()

/**
 * Loads the posts of a tag into the trending page, as its search does; the tag must not contain a quote.
 */
fun showTagPost(tag:String) = """
javascript:(myTrending.loadJSPostLIST('tag','$tag', true));""".trimIndent()
