package com.norvonor.veldadex.android.ui

/**
 * Has no members of its own and behaves exactly like VeldadexScreenManagementActivity.
 */
class VeldadexScreenModalActivity : VeldadexScreenManagementActivity()
