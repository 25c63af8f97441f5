package fr.melteza.plusoumoins.ui.lost

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback

/**
 * Hands a Play Games result to a Kotlin function.
 */
class FunctionResultCallback<R : Result>(private val function: (R) -> Unit) : ResultCallback<R> {
    override fun onResult(result: R) {
        function(result)
    }
}
