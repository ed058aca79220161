// Stand-in for the AdsWizz SDK's AdswizzAdRequest (not served here): only its protocol choice is used.
package com.adswizz.core.adFetcher

class AdswizzAdRequest private constructor() {
    enum class HttpProtocol { HTTP, HTTPS }
}
