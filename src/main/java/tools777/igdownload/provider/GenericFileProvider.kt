/*
 * Subclasses FileProvider without adding anything, so all behaviour comes from androidx.
 */
package tools777.igdownload.provider

import androidx.core.content.FileProvider

class GenericFileProvider: FileProvider()
