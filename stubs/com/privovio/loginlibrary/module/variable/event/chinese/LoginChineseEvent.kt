// Stand-in for the maker's login library: a login event logged under a Chinese name.
package com.privovio.loginlibrary.module.variable.event.chinese

import com.privovio.loginlibrary.module.log.LoginEvent

class LoginChineseEvent(name: String, parameters: Map<String, String>) : LoginEvent(name, parameters)
