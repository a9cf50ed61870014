/*
 * Unchecked exception that signals no network is available, with or without a message.
 */
package tools777.igdownload.model.net

class NoNetworkException : RuntimeException {
    constructor() : super() {}

    constructor(message: String) : super(message) {}
}
