/*
 * Groups a timezone name and id with a nested DeviceInfo created per Device.
 */
package tools777.igdownload.model.user

class Device {

    var timezone = ""
    var timezone_id = ""
    var device_info = DeviceInfo()
}
