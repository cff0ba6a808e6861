package com.privovio.chipk.screen.managementMember;

import com.privovio.chipk.screen.BaseActivity;

/** The page for managing a chat room's members: its screen is not in this tree; the chat room opens this page in its place. */
public class ManagementMemberActivity extends BaseActivity {
}
