package app.state

import app.connectivity.state.ConnectionState

/** The company lookup is running. */
object BusyState : ConnectionState()
