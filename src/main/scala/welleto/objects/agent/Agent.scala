package welleto.objects.agent

import welleto.struct.EnvObject

// Stands in a room (its container) and holds what it focuses on
class Agent extends EnvObject("agent") {
    var focus:Option[EnvObject] = None

    // An object of that name in the agent's room, at any depth
    def findObject(objName:String):Option[EnvObject] = container.get.allContents().find(_.name == objName)
}
