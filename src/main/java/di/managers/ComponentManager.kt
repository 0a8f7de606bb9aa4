package di.managers

import dagger.hilt.android.internal.managers.ServiceComponentManager

/** Hilt's service component manager, under the name the push service uses. */
typealias ComponentManager = ServiceComponentManager
