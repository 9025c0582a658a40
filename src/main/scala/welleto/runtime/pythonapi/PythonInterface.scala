/*
 * Runs one session for a caller. load builds a fresh universe and agent, applies the chosen
 * variation's setup and creates its goals. Each step parses one typed action, applies it to the
 * agent's room and re-checks the goals. The agent and task are state replaced on every load, so
 * step, getScore and getCompleted need an earlier successful load, since task.get throws on None.
 */
package welleto.runtime.pythonapi

import welleto.objects.agent.Agent
import welleto.objects.electricalcomponent.{ElectricalComponent, Terminal}
import welleto.objects.substance.SaltWater
import welleto.struct.EnvObject
import welleto.tasks.{Task, TaskMaker1, TaskManifest}

// The runtime that a caller drives: load a task, then step through typed actions
class PythonInterface {
    private val taskMaker = new TaskMaker1()
    private var agent:Agent = null
    private var task:Option[Task] = None

    /**
     * The extractors in runAction must match the whole action, and the greedy first group makes
     * "move a to b to c" split at the last " to ".
     */
    private val moveAction = "move (.+) to (.+)".r
    private val mixAction = "mix (.+)".r
    private val connectAction = "connect (.+) to (.+)".r
    private val focusAction = "focus on (.+)".r

    def getTaskNames():Array[String] = TaskManifest.visibleTaskNames()

    def load(taskName:String, variationIdx:Int):Tuple2[Boolean, String] = {
        val universe = new EnvObject("universe")
        agent = new Agent()
        // Cleared first, so a failed load leaves no earlier task to be scored against the new
        // agent.
        task = None
        val template = taskMaker.getTask(taskName)
        if (template.isEmpty) return (false, s"ERROR: Unknown task ($taskName).")
        val (success, errorStr) = template.get.setupCombination(variationIdx, universe, agent)
        if (!success) return (false, errorStr)
        task = Some(template.get.setupGoals(variationIdx))
        return (true, task.get.description)
    }

    /**
     * Goals are re-checked after every action, even an unknown one, so the score always reflects
     * the world and focus just after it.
     */
    def step(action:String):String = {
        val observation = runAction(action.trim)
        task.get.goalSequence.update(agent)
        return observation
    }

    def getScore():Int = task.get.goalSequence.getScore()

    def getCompleted():Boolean = task.get.goalSequence.isCompleted()

    private def withObject(objName:String)(act:EnvObject => String):String =
        agent.findObject(objName).map(act).getOrElse(s"There is no $objName here.")

    /**
     * Matches names such as "battery terminal 1" against both terminals of every electrical
     * component at any depth in the room.
     */
    private def findTerminal(termName:String):Option[Terminal] = agent.container.get.allContents().collect {
        case c:ElectricalComponent => Seq(c.terminal1, c.terminal2)
    }.flatten.find(_.name == termName)

    private def runAction(action:String):String = action match {
        case "look around" =>
            val room = agent.container.get
            // Lists only the room's direct contents, one tab-indented line each, while describe
            // nests what each of them holds.
            return s"This room is called the ${room.name}. In it, you see:\n" + room.contents.map("\t" + _.describe()).mkString("\n")
        case moveAction(objName, toName) => withObject(objName) { obj => withObject(toName) { to =>
            if (!to.isContainer) s"The $toName is not a container."
            else {
                to.addObject(obj)
                s"You move the $objName to the $toName."
            }
        }}
        case mixAction(objName) => withObject(objName) { obj =>
            if (SaltWater.mixIn(obj)) s"The water and sodium chloride in the $objName mix into salt water."
            else s"The $objName does not hold both water and sodium chloride."
        }
        case connectAction(nameA, nameB) => (findTerminal(nameA), findTerminal(nameB)) match {
            case (Some(a), Some(b)) =>
                a.connect(b)
                return s"You connect $nameA to $nameB."
            case (None, _) => return s"There is no terminal called $nameA here."
            case _ => return s"There is no terminal called $nameB here."
        }
        case focusAction(objName) => withObject(objName) { obj =>
            agent.focus = Some(obj)
            s"You focus on the $objName."
        }
        case _ => return "Unknown action. Actions: look around, move X to Y, mix X, connect A to B, focus on X."
    }
}
