/*
 * UserAction has one case, CheckState, a field-less shared object.
 */
package com.privovio.additionalinformation.model.remote

sealed class UserAction {
    object CheckState : UserAction()
}
