/*
 * Mutable holder for device, app version, screen, network and language details describing the
 * client.
 */
package tools777.igdownload.model.user

class DeviceInfo {
    var device_id = ""
    var device_name = ""
    var device_os = ""
    var app_version = ""
    var app_version_code = 0
    var resolution = ""
    var network = ""
    var lang = ""
    var sys_lang = ""
}
