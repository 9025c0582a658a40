package welleto.objects.electricalcomponent

import welleto.struct.EnvObject

import scala.collection.mutable

// Named after its object as the object is named now, so a renamed wire's terminals follow it
class Terminal(val owner:ElectricalComponent, num:Int) {
    val connections = mutable.ArrayBuffer[Terminal]()

    def name:String = owner.name + " terminal " + num
    def other:Terminal = if (this eq owner.terminal1) owner.terminal2 else owner.terminal1

    def connect(to:Terminal):Unit = {
        connections.append(to)
        to.connections.append(this)
    }

    // Every terminal joined to this one through connections and wires
    def reach():Set[Terminal] = {
        val seen = mutable.Set[Terminal](this)
        var toVisit = List(this)
        while (toVisit.nonEmpty) {
            val t = toVisit.head
            toVisit = toVisit.tail
            val next = if (t.owner.isInstanceOf[Wire]) t.connections :+ t.other else t.connections
            for (n <- next if seen.add(n)) toVisit = n :: toVisit
        }
        return seen.toSet
    }
}

class ElectricalComponent(objName:String) extends EnvObject(objName) {
    val terminal1 = new Terminal(this, 1)
    val terminal2 = new Terminal(this, 2)

    override def describe():String = {
        val terminals = Seq(terminal1, terminal2).map { t =>
            t.name + " connected to " + (if (t.connections.isEmpty) "nothing" else t.connections.map(_.name).mkString(", "))
        }
        return name + " (" + terminals.mkString("; ") + ")"
    }
}

class Battery extends ElectricalComponent("battery")

class Wire extends ElectricalComponent("wire")

class LightBulb(color:String) extends ElectricalComponent(color + " light bulb") {
    // On while its terminals reach the two different terminals of one battery
    def isOn:Boolean = {
        val otherSide = terminal2.reach()
        return terminal1.reach().exists(t => t.owner.isInstanceOf[Battery] && otherSide.contains(t.other))
    }

    override def describe():String = super.describe() + ", which is " + (if (isOn) "on" else "off")
}
