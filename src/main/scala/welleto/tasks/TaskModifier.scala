/*
 * Modifiers that build a task's world. TaskMakeIsolatedRoom creates a named room in the universe
 * and moves the agent into it. TaskObject puts its example instance into a room found by name
 * among the universe's direct contents, so that room must already exist, or it returns false.
 */
package welleto.tasks

import welleto.objects.agent.Agent
import welleto.struct.EnvObject

trait TaskModifier {
    def runModifier(universe:EnvObject, agent:Agent):Boolean
}

case class TaskMakeIsolatedRoom(roomName:String) extends TaskModifier {
    def runModifier(universe:EnvObject, agent:Agent):Boolean = {
        val room = new EnvObject(roomName)
        universe.addObject(room)
        room.addObject(agent)
        return true
    }
}

// Nothing in this world is closed, so tags and openable are carried and change nothing
case class TaskObject(name:String, exampleInstance:Option[EnvObject], roomToGenerateIn:String, tags:Array[String], openable:Boolean) extends TaskModifier {
    def runModifier(universe:EnvObject, agent:Agent):Boolean = {
        val room = universe.contents.find(_.name == roomToGenerateIn)
        if (room.isEmpty) return false
        exampleInstance.foreach(room.get.addObject)
        return true
    }
}
