/*
 * Lists the plain files directly inside an "instagram" folder at the root of external storage as
 * full paths. An existing but empty folder yields an empty list, not null.
 */
package tools777.igdownload.model.local.bean

import android.os.Environment

import java.io.File
import java.util.ArrayList

/**
 * 获取instagram目录下的文件
 * 要返回的是本地磁盘的全路径文件名
 * 目录不存在或无法读取时返回null
 */
fun getDownloadImage() : ArrayList<String>?{
    val root = File(Environment.getExternalStorageDirectory(), "instagram")
    if(root.exists() && root.isDirectory){
        // list() returns null on an I/O error or when permission is denied, which falls through to
        // the null return.
        val files = root.list()
        if(files != null){
            val array =  arrayListOf<String>()
            val rootPath = root.absolutePath
            files.forEach { name ->
                val file = File("$rootPath/$name")
                // Subfolders are skipped and not scanned.
                if(file.isFile && !file.isDirectory){
                    array.add("$rootPath/$name")
                }
            }
            return array
        }
    }

    return null
}
