/*
 * Declares an Android activity that adds nothing beyond ComponentActivity's own behavior.
 */
package com.obnerex.community.manageurls

import androidx.activity.ComponentActivity

class ManageUrlsActivity : ComponentActivity()
