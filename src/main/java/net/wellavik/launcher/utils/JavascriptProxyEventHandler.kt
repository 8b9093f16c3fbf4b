package net.wellavik.launcher.utils

import kotlinx.serialization.json.Json
import javascriptproxy.events.AppClosePusher
import javascriptproxy.events.AppDeactivatePusher
import javascriptproxy.events.AppFacebookLogin
import javascriptproxy.events.AppForceImportContacts
import javascriptproxy.events.AppGallery
import javascriptproxy.events.AppHideAndClosePusher
import javascriptproxy.events.AppImportContacts
import javascriptproxy.events.AppInitPusher
import javascriptproxy.events.AppJavascriptEvent
import javascriptproxy.events.AppLinking
import javascriptproxy.events.AppMinimizePusher
import javascriptproxy.events.AppOpenApplicationDetailsSettings
import javascriptproxy.events.AppRunJavascriptPusher
import javascriptproxy.events.AppShare
import javascriptproxy.events.AppShowGuestLayer
import javascriptproxy.events.AppStats
import javascriptproxy.events.AppTriggerPusher
import javascriptproxy.events.AppWebViewGoToTop
import javascriptproxy.events.BackNavigation
import javascriptproxy.events.ChatbotCanBeShownFromBackend
import javascriptproxy.events.CreateDiscussion
import javascriptproxy.events.CreatePushNotification
import javascriptproxy.events.DownloadImage
import javascriptproxy.events.FacebookLoginWithCallbackEvent
import javascriptproxy.events.Geolocate
import javascriptproxy.events.GetJSVariable
import javascriptproxy.events.GoogleLogin
import javascriptproxy.events.GoogleLoginWithCallback
import javascriptproxy.events.HappyMoment
import javascriptproxy.events.IsLogged
import javascriptproxy.events.JavascriptProxyEvent2
import javascriptproxy.events.NavBarActionItem
import javascriptproxy.events.OnGUIDReceived
import javascriptproxy.events.OnVerificaComSessionResult
import javascriptproxy.events.OpenConsent
import javascriptproxy.events.OpenLogin
import javascriptproxy.events.OpenSignUp
import javascriptproxy.events.PageClosed
import javascriptproxy.events.ShareContent
import javascriptproxy.events.ShareInstagram
import javascriptproxy.events.ShowBars
import javascriptproxy.events.ShowBottomAlert
import javascriptproxy.events.ShowPostSignupLayer
import javascriptproxy.events.ShowSnackBarEvent
import javascriptproxy.events.ShowToastEvent
import javascriptproxy.events.TrackNative
import javascriptproxy.events.UpdateChecklist
import javascriptproxy.events.Uploader
import javascriptproxy.events.VendorBooked
import javascriptproxy.events.VisitedRealWedding
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

/**
 * Decodes the "eventData" payload of incoming JS events into the matching event type.
 * Unrecognized event names yield the unknown event.
 */
class JavascriptProxyEventHandler(private val json: Json) : JsEventDecoder {

    /**
     * Maps the event name to its serializer and decodes eventData with the injected Json, so that
     * instance's settings decide whether extra keys or missing fields fail. A payload that does
     * not fit its type throws a SerializationException to the caller. Only an unrecognized name
     * falls back to the unknown event instead of throwing.
     */
    override fun decode(event: JavascriptProxyEvent): JavascriptProxyEvent2 {
        // Names must match exactly, including case: "geolocate" is recognized but "geoLocate"
        // becomes the unknown event. Each string must stay in step with what the page sends,
        // because a renamed key drops that event without any error.
        val decodedEvent = when (event.event) {
            "appInitPusher" -> {
                val payload = event.eventData
                // Every branch decodes the same eventData element and only the target serializer
                // differs, so adding an event takes one branch here plus its import.
                json.decodeFromJsonElement(AppInitPusher.serializer(), payload)
            }
            "appRunJavascriptPusher" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppRunJavascriptPusher.serializer(), payload)
            }
            "appMinimizePusher" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppMinimizePusher.serializer(), payload)
            }
            "appHideAndClosePusher" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppHideAndClosePusher.serializer(), payload)
            }
            "appDeactivatePusher" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppDeactivatePusher.serializer(), payload)
            }
            "appTriggerPusher" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppTriggerPusher.serializer(), payload)
            }
            "appClosePusher" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppClosePusher.serializer(), payload)
            }
            "appLinking" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppLinking.serializer(), payload)
            }
            "appFacebookLogin" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppFacebookLogin.serializer(), payload)
            }
            "appShare" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppShare.serializer(), payload)
            }
            "appImportContacts" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppImportContacts.serializer(), payload)
            }
            "appForceImportContacts" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppForceImportContacts.serializer(), payload)
            }
            "appWebViewGoToTop" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppWebViewGoToTop.serializer(), payload)
            }
            "appGallery" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppGallery.serializer(), payload)
            }
            "appShowElnoRia" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppShowGuestLayer.serializer(), payload)
            }
            "appJavascript" -> {
                // The wire name lacks the Event suffix of its type, so keep the string as it is
                // sent, not as the class is named.
                val payload = event.eventData
                json.decodeFromJsonElement(AppJavascriptEvent.serializer(), payload)
            }
            "appStats" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppStats.serializer(), payload)
            }
            "appOpenApplicationDetailsSettings" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(AppOpenApplicationDetailsSettings.serializer(), payload)
            }
            "backNavigation" -> {
                // This branch decodes the same way as the others, passing eventData without the
                // local.
                json.decodeFromJsonElement(BackNavigation.serializer(), event.eventData)
            }
            "showSnackBar" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShowSnackBarEvent.serializer(), payload)
            }
            "showToast" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShowToastEvent.serializer(), payload)
            }
            "showBars" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShowBars.serializer(), payload)
            }
            "isLogged" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(IsLogged.serializer(), payload)
            }
            "shareContent" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShareContent.serializer(), payload)
            }
            "chatBotCanBeShownFromBackend" -> {
                val payload = event.eventData
                // The wire name spells "chatBot" with a capital B while the type is spelled
                // Chatbot; the string has to keep the sender's spelling.
                json.decodeFromJsonElement(ChatbotCanBeShownFromBackend.serializer(), payload)
            }
            "navBarActionItem" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(NavBarActionItem.serializer(), payload)
            }
            "openLogin" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(OpenLogin.serializer(), payload)
            }
            "showObneVio" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShowBottomAlert.serializer(), payload)
            }
            "openSignUp" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(OpenSignUp.serializer(), payload)
            }
            "facebookLoginWithCallback" -> {
                val payload = event.eventData
                // This type carries an Event suffix that the wire name does not.
                json.decodeFromJsonElement(FacebookLoginWithCallbackEvent.serializer(), payload)
            }
            "googleLoginWithCallback" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(GoogleLoginWithCallback.serializer(), payload)
            }
            "trackNative" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(TrackNative.serializer(), payload)
            }
            "happyMoment" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(HappyMoment.serializer(), payload)
            }
            "openConsent" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(OpenConsent.serializer(), payload)
            }
            "onGUIDReceived" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(OnGUIDReceived.serializer(), payload)
            }
            "getJSVariable" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(GetJSVariable.serializer(), payload)
            }
            "googleLogin" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(GoogleLogin.serializer(), payload)
            }
            "onVerificaComSessionResult" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(OnVerificaComSessionResult.serializer(), payload)
            }
            "shareInstagram" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShareInstagram.serializer(), payload)
            }
            "downloadImage" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(DownloadImage.serializer(), payload)
            }
            "updateChecklist" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(UpdateChecklist.serializer(), payload)
            }
            "createDiscussion" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(CreateDiscussion.serializer(), payload)
            }
            "vendorBooked" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(VendorBooked.serializer(), payload)
            }
            "createPushNotification" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(CreatePushNotification.serializer(), payload)
            }
            "showPostSignupLayer" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(ShowPostSignupLayer.serializer(), payload)
            }
            "uploader" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(Uploader.serializer(), payload)
            }
            "visitedNordeBex" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(VisitedRealWedding.serializer(), payload)
            }
            "geolocate" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(Geolocate.serializer(), payload)
            }
            "pageClosed" -> {
                val payload = event.eventData
                json.decodeFromJsonElement(PageClosed.serializer(), payload)
            }
            else -> JavascriptProxyEvent2.Unknown
        }
        // Unmatched names return JavascriptProxyEvent2.Unknown, so callers can tell them apart from
        // decoded events without catching an exception.
        return decodedEvent
    }
}
