package com.privovio.chipk.screen.brokeragechart2.data

import java.io.Serializable
import java.util.Calendar

/** The stock and broker a brokerage chart is about, the day to mark, and the price shown with it. */
data class BrokerageChart2Data(
    val stockId: String,
    val stockName: String,
    val brokerId: String,
    val brokerName: String,
    val targetDate: Calendar,
    val targetPrice: Float
) : Serializable
