package co.valmera.app.data.model.dynamiccards.webview

// height stays 0 until the loaded page reports its own
class WebViewModel(val url: String, var height: Int = 0)
