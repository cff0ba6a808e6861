package com.privovio.chipk.screen.mainpage.inventory.forum

import androidx.fragment.app.Fragment

/** The inventory tab's forum page, put in the forum container by RootInventoryFragment. */
class RootInventoryForumFragment : Fragment() {
    companion object {
        fun newInstance() = RootInventoryForumFragment()
    }
}
