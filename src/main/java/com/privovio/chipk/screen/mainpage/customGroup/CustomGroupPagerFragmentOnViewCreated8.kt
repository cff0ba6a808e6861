package com.privovio.chipk.screen.mainpage.customGroup

/** The event banner's listeners are handed the handler that set them up, which holds the pager fragment. */
typealias CustomGroupPagerFragmentOnViewCreated8 = CustomGroupEventRemoteConfigHandler
