// Stand-in for the broker order SDK (not on Maven Central): its order page, which places no order.
package com.mdbs.orderplace.activity

import android.app.Activity

class OrderStartActivity : Activity()
