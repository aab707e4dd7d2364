/*
 * Base for function objects that holds an arity and renders through renderLambdaToString.
 */
package galvevio

import java.io.Serializable

abstract class Lambda<out R>(private val arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String = renderLambdaToString(this)
}
