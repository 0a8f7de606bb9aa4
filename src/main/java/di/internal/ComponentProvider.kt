package di.internal

import dagger.hilt.internal.GeneratedComponentManager

/** Hilt's component holder interface, under the name the push service uses. */
typealias ComponentProvider = GeneratedComponentManager<Any>
