/*
 * A glass cup object that reports itself as a container.
 */
package welleto.objects.containers

import welleto.struct.EnvObject

class GlassCup extends EnvObject("glass cup") {
    override def isContainer:Boolean = true
}
