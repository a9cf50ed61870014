/*
 * Reads text resources: readRawFile opens a raw resource, getString decodes it as UTF-8 line by
 * line, and use closes the stream afterwards. Each line gets "\n" appended, so "a\r\nb" comes back
 * as "a\nb\n", and any non-empty input ends with a newline.
 */
package tools777.igdownload.share

import android.content.Context
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

fun readRawFile(context: Context, fileId: Int): String {
    // Ids of zero or below return at once without touching resources.
    if (fileId <= 0) {
        return ""
    }
    var inputStream = context.resources.openRawResource(fileId)
    return inputStream.use { getString(it) }
}

/**
 * getString never closes the stream itself, and only UnsupportedEncodingException is caught, so
 * other I/O errors reach the caller.
 */
fun getString(inputStream: InputStream): String {
    try {
        val inputReader = InputStreamReader(inputStream, "UTF-8")
        val bufReader = BufferedReader(inputReader)
        var line: String?
        val result = StringBuffer("")
        line = bufReader.readLine()
        while (line != null) {
            result.append(line)
            result.append("\n")
            line = bufReader.readLine()
        }
        return result.toString()
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        return ""
    }
}
