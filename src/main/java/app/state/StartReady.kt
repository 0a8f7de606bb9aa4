package app.state

import app.connectivity.state.ConnectionState

/** A company's domain is stored: open the web screen, with the change-company button or without. */
class StartReady(@JvmField val showChangeCompanyButton: Boolean) : ConnectionState()
