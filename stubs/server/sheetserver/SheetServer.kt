// Stand-in for the sheet web apps the app reads (script web apps on a server not reachable here):
// an HTTPS server on 127.0.0.1 that the JVM reaches through its proxy settings and trusts through
// its own certificate. It answers the sheets and pictures kept in stubs/sheets.
package sheetserver

import evtalio.TVSerialStatusVideoSong2019AppforWhatsapp.tvserialvideostatus.BuildConfig
import java.net.InetAddress
import java.net.URI
import javax.net.ssl.HttpsURLConnection
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

object SheetServer {
    /** The host of the sample sheets' picture URLs. */
    const val PICTURES_HOST = "pictures.example.com"

    /** Sheets that answer in place of their file, by sheet id; a test sets and clears them. */
    val answers = HashMap<String, String>()

    private val settingsId = sheetId(BuildConfig.VIRSION_CONTROLL)
    private val searchId = sheetId(BuildConfig.SEARCH_API)
    private var started = false

    private fun sheetId(url: String) = url.toHttpUrl().queryParameter("id")

    /** Starts the server once and points the JVM's proxy settings and TLS trust at it. */
    @Synchronized
    fun start() {
        if (started) return
        val hosts = listOf(BuildConfig.VIRSION_CONTROLL, BuildConfig.API_TEXT, BuildConfig.SEARCH_API)
            .map { URI(it).host } + PICTURES_HOST
        val certificate = HeldCertificate.Builder().apply { hosts.distinct().forEach { addSubjectAlternativeName(it) } }.build()
        val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        val clientCertificates = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        // One server tunnels the https URLs through CONNECT (peek tells it the tunnel turns to TLS
        // after the CONNECT answer), the other takes the plain http ones.
        val httpsServer = MockWebServer()
        httpsServer.useHttps(serverCertificates.sslSocketFactory(), true)
        httpsServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        }
        val httpServer = MockWebServer()
        httpServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        for ((scheme, mockWebServer) in listOf("https" to httpsServer, "http" to httpServer)) {
            mockWebServer.start(InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", mockWebServer.port.toString())
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCertificates.sslSocketFactory())
        started = true
    }

    private fun answer(request: RecordedRequest): MockResponse {
        if (request.method == "CONNECT") return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        if (request.getHeader("Host")?.startsWith(PICTURES_HOST) == true) {
            val picture = javaClass.getResourceAsStream(url.encodedPath) ?: return MockResponse().setResponseCode(404)
            return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().readFrom(picture))
        }
        val id = url.queryParameter("id") ?: return MockResponse().setResponseCode(404)
        val rows = JSONArray(rows(id) ?: return MockResponse().setResponseCode(404))
        val name = url.queryParameter("name")
        val body = if (name == null) {
            JSONObject().put("Sheet1", rows)
        } else {
            val records = JSONArray()
            for (i in 0 until rows.length()) {
                val row = rows.getJSONArray(i)
                if (row.getString(1).contains(name, ignoreCase = true)) records.put(row)
            }
            if (records.length() > 0) JSONObject().put("records", records) else JSONObject()
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    }

    /** The rows of a sheet as JSON text; the settings and search sheets are kept under those names. */
    private fun rows(id: String): String? {
        val file = when (id) {
            settingsId -> "settings"
            searchId -> "search"
            else -> id
        }
        return answers[file] ?: javaClass.getResourceAsStream("/$file.json")?.reader()?.readText()
    }
}
