package welleto.struct

import scala.collection.mutable

// Base of every object in the world: it knows what holds it and what it holds
class EnvObject(var name:String) {
    var container:Option[EnvObject] = None
    val contents = mutable.ArrayBuffer[EnvObject]()

    def isContainer:Boolean = false

    // Moves the object here from whatever held it before
    def addObject(obj:EnvObject):Unit = {
        obj.removeFromContainer()
        obj.container = Some(this)
        contents.append(obj)
    }

    def removeFromContainer():Unit = {
        container.foreach(_.contents -= this)
        container = None
    }

    // Everything held, at any depth
    def allContents():Seq[EnvObject] = contents.toSeq.flatMap(obj => obj +: obj.allContents())

    def describe():String = {
        if (contents.isEmpty) return name
        return name + " (containing " + contents.map(_.describe()).mkString(", ") + ")"
    }
}
