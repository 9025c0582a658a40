/*
 * Goal checks run against the agent after each action. Each one looks objects up by name anywhere
 * in the agent's room and tests presence, a shared container, focus, whether a bulb is lit, or how
 * terminals are wired.
 */
package welleto.tasks.goals.specificgoals

import welleto.objects.agent.Agent
import welleto.objects.electricalcomponent.{Battery, ElectricalComponent, LightBulb, Terminal, Wire}
import welleto.tasks.goals.Goal

case class GoalInRoomWithObject(objectName:String, inRoom:Boolean, description:String) extends Goal {
    def isSatisfied(agent:Agent):Boolean = agent.findObject(objectName).isDefined == inRoom
}

/**
 * The objects count as together only when all of them are found and exactly one distinct container
 * holds them. For example, water in the cup and salt on the room floor give two containers, so the
 * result is false.
 */
case class GoalObjectsInSingleContainer(entityNames:Array[String], inSameContainer:Boolean, description:String) extends Goal {
    def isSatisfied(agent:Agent):Boolean = {
        val objs = entityNames.map(agent.findObject)
        return (objs.forall(_.isDefined) && objs.map(_.get.container).distinct.length == 1) == inSameContainer
    }
}

case class GoalFindWithSoftPenalty(objectName:String, description:String) extends Goal {
    def isSatisfied(agent:Agent):Boolean = agent.focus.exists(_.name == objectName)
    /**
     * This penalty only counts while the goal is not done, because GoalSequence skips done goals.
     */
    override def isPenalized(agent:Agent):Boolean = agent.focus.exists(_.name != objectName)
}

case class GoalActivateDevice(deviceName:String, description:String) extends Goal {
    def isSatisfied(agent:Agent):Boolean = agent.findObject(deviceName).exists {
        case bulb:LightBulb => bulb.isOn
        case _ => false
    }
}

// The left side is terminal 1, the right side terminal 2
case class GoalObjectConnectedToWire(objectName:String, leftSide:Boolean, rightSide:Boolean, touchingWire:Boolean, multipleTouching:Boolean, description:String) extends Goal {
    /**
     * A side passes when it has at least one connection, whether any connection is a wire matches
     * touchingWire, and, without multipleTouching, it has exactly one connection.
     */
    private def sideDone(t:Terminal):Boolean = {
        return t.connections.nonEmpty &&
            t.connections.exists(_.owner.isInstanceOf[Wire]) == touchingWire &&
            (multipleTouching || t.connections.length == 1)
    }

    def isSatisfied(agent:Agent):Boolean = agent.findObject(objectName).exists {
        case c:ElectricalComponent => (!leftSide || sideDone(c.terminal1)) && (!rightSide || sideDone(c.terminal2))
        case _ => false
    }
}

case class GoalWireConnectsObjectAndAnyPowerSource(objectName:String, description:String) extends Goal {
    def isSatisfied(agent:Agent):Boolean = agent.findObject(objectName).exists {
        // reach passes only through wires, so a battery counts only when the component touches it
        // directly or through a chain of wires.
        case c:ElectricalComponent => (c.terminal1.reach() ++ c.terminal2.reach()).exists(_.owner.isInstanceOf[Battery])
        case _ => false
    }
}
