package app.state

import app.connectivity.state.ConnectionState

/** The company screen waits for a code. */
object StartIdle : ConnectionState()
