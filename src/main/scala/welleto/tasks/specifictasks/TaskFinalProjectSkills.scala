/*
 * Defines two one-variation skill-test task templates, salt water mixing and simple circuit
 * building, plus an object that registers them and builds their pre-filled objects. In each
 * template, setupCombination checks the requested index and then runs that combination's modifiers
 * in array order, stopping at the first failure. setupGoals builds a Task from one ordered goal
 * list and one unordered goal list, and passes the same combination array on as the task's
 * modifiers. The companion helpers supply a glass cup that already holds water and a wire whose
 * name is set after construction.
 */
package welleto.tasks.specifictasks

import welleto.objects.agent.Agent
import welleto.objects.containers._
import welleto.objects.electricalcomponent._
import welleto.objects.substance._
import welleto.runtime.pythonapi.PythonInterface
import welleto.struct.EnvObject
import welleto.tasks._
import welleto.tasks.goals.specificgoals._
import welleto.tasks.goals.{Goal, GoalSequence}

import scala.collection.mutable


class TaskSaltWaterTiny extends TaskParametric {
    /**
     * The mode string becomes the task name by turning spaces into hyphens and then deleting any
     * parentheses, so "salt water tiny" becomes "salt-water-tiny". That string has no parentheses,
     * so the second replace changes nothing.
     */
    override val taskName = TaskFinalProjectSkills.MODE_SALT_WATER_TINY.replaceAll(" ", "-").replaceAll("[()]", "")

    private val roomName:String = "test lab"
    /**
     * Modifiers run in array order, so the isolated room is set up before the two objects that
     * name it. The cup arrives already holding water, so no separate water object is listed.
     */
    private val combinations:Array[Array[TaskModifier]] = Array(
        Array(
            TaskMakeIsolatedRoom(roomName),
            TaskObject("glass cup", Some(TaskFinalProjectSkills.mkWaterCup()), roomName, tags = Array.empty, openable = true),
            TaskObject("sodium chloride", Some(new SodiumChloride()), roomName, tags = Array.empty, openable = true)
        )
    )

    /**
     * There is one combination, so index 0 is the only one that passes the check in
     * setupCombination.
     */
    override def numCombinations():Int = combinations.length
    override def getCombination(idx:Int):Array[TaskModifier] = combinations(idx)

    /**
     * Stops at the first modifier that returns false and does not roll back the earlier ones. The
     * error message does not say which modifier failed. An empty array returns (true, "").
     */
    private def runModifiers(modifiers:Array[TaskModifier], universe:EnvObject, agent:Agent):Tuple2[Boolean, String] = {
        for (mod <- modifiers) {
            val success = mod.runModifier(universe, agent)
            if (!success) return (false, "ERROR: Error running one or more modifiers while setting up task environment.")
        }
        return (true, "")
    }

    override def setupCombination(combinationNum:Int, universe:EnvObject, agent:Agent):Tuple2[Boolean, String] = {
        // With one combination, a request for 1 is rejected with the message "(1) exceeds ...
        // (1)".
        if (combinationNum >= this.numCombinations) {
            return (false, s"ERROR: The requested variation ($combinationNum) exceeds the total number of variations ($numCombinations).")
        }

        val combination:Array[TaskModifier] = getCombination(combinationNum)
        return runModifiers(combination, universe, agent)
    }

    override def setupGoals(combinationNum:Int):Task = {

        // Build a sequence of ordered subgoals, plus a set of unordered subgoals
        var gSequence = mutable.ArrayBuffer[Goal]()
        gSequence.append(GoalFindWithSoftPenalty("salt water", description="focus on the salt water"))

        var gSequenceUnordered = mutable.ArrayBuffer[Goal]()
        gSequenceUnordered.append(GoalInRoomWithObject("glass cup", inRoom=true, "find the glass cup"))
        gSequenceUnordered.append(GoalInRoomWithObject("sodium chloride", inRoom=true, "find the sodium chloride"))
        // "water" is not a listed task object; it is the water put inside the glass cup by
        // mkWaterCup.
        gSequenceUnordered.append(GoalObjectsInSingleContainer(entityNames=Array("water", "sodium chloride"), inSameContainer=true, "put the water and sodium chloride together in one container"))
        // None of the setup modifiers adds an object by this name, so the agent has to produce it.
        gSequenceUnordered.append(GoalInRoomWithObject("salt water", inRoom=true, "make salt water"))

        // Set task description
        val taskDescription = "Your task is to make salt water in the glass cup and then focus on it. Everything you need is in this room."

        // The task's modifiers are the same array that setupCombination ran for this index.
        return new Task(this.taskName, taskDescription, GoalSequence(gSequence.toArray, gSequenceUnordered.toArray), taskModifiers = this.getCombination(combinationNum))

    }

    // No gold action sequence exists for this template currently
    override def mkGoldActionSequence(modifiers:Array[TaskModifier], runner:PythonInterface):Tuple2[Boolean, Array[String]] = {
        // TODO Future: Return gold action sequence
        return (true, Array.empty)
    }

}


class TaskCircuitBuildTiny extends TaskParametric {
    /**
     * "circuit build tiny" becomes "circuit-build-tiny" by the same replacement rule.
     */
    override val taskName = TaskFinalProjectSkills.MODE_CIRCUIT_BUILD_TINY.replaceAll(" ", "-").replaceAll("[()]", "")

    private val roomName:String = "test workshop"
    private val lightBulbName:String = "signal light bulb"
    /**
     * Each wire gets its own name through mkNamedWire, so the two wire instances differ by name as
     * well as by their task object labels.
     */
    private val combinations:Array[Array[TaskModifier]] = Array(
        Array(
            TaskMakeIsolatedRoom(roomName),
            TaskObject("battery",  Some(new Battery()), roomName, tags = Array.empty, openable = true),
            TaskObject("red wire", Some(TaskFinalProjectSkills.mkNamedWire("red wire")),   roomName, tags = Array.empty, openable = true),
            TaskObject("blue wire", Some(TaskFinalProjectSkills.mkNamedWire("blue wire")), roomName, tags = Array.empty, openable = true),
            TaskObject(lightBulbName, Some(new LightBulb("signal")), roomName, tags = Array.empty, openable = true)
        )
    )

    override def numCombinations():Int = combinations.length
    override def getCombination(idx:Int):Array[TaskModifier] = combinations(idx)

    private def runModifiers(modifiers:Array[TaskModifier], universe:EnvObject, agent:Agent):Tuple2[Boolean, String] = {
        for (mod <- modifiers) {
            val success = mod.runModifier(universe, agent)
            if (!success) return (false, "ERROR: Error running one or more modifiers while setting up task environment.")
        }
        return (true, "")
    }

    override def setupCombination(combinationNum:Int, universe:EnvObject, agent:Agent):Tuple2[Boolean, String] = {
        if (combinationNum >= this.numCombinations) {
            return (false, s"ERROR: The requested variation ($combinationNum) exceeds the total number of variations ($numCombinations).")
        }

        val combination:Array[TaskModifier] = getCombination(combinationNum)
        return runModifiers(combination, universe, agent)
    }

    override def setupGoals(combinationNum:Int):Task = {

        // Build a sequence of ordered subgoals, plus a set of unordered subgoals
        var gSequence = mutable.ArrayBuffer[Goal]()
        // The bulb is activated before it is focused on, because these two goals are in the
        // ordered sequence.
        gSequence.append(GoalActivateDevice(lightBulbName, description="power the light bulb"))
        gSequence.append(GoalFindWithSoftPenalty(lightBulbName, description="focus on the light bulb"))

        var gSequenceUnordered = mutable.ArrayBuffer[Goal]()
        gSequenceUnordered.append(GoalInRoomWithObject(lightBulbName, inRoom=true, "find the light bulb"))
        // This goal and the next check opposite sides of the bulb,
        // so both terminals need a wire connection.
        gSequenceUnordered.append(GoalObjectConnectedToWire(lightBulbName, leftSide=true, rightSide=false, touchingWire=true, multipleTouching=false, description="connect one side of the light bulb to a wire"))
        // This goal mirrors the previous one with the sides swapped, leftSide=false and
        // rightSide=true.
        gSequenceUnordered.append(GoalObjectConnectedToWire(lightBulbName, leftSide=false, rightSide=true, touchingWire=true, multipleTouching=false, description="connect the other side of the light bulb to a wire"))
        // The battery is the only power source placed in the room, so in practice this goal
        // requires a wire path to it.
        gSequenceUnordered.append(GoalWireConnectsObjectAndAnyPowerSource(lightBulbName, description="connect the light bulb to a power source with wires"))

        // Set task description
        val taskDescription = "Your task is to build a simple circuit that powers the signal light bulb. Everything you need is in this room. Once the bulb turns on, focus on it."

        // As in the salt water task, the goals are built the same way for any combinationNum,
        // which only selects the modifiers attached to the task.
        return new Task(this.taskName, taskDescription, GoalSequence(gSequence.toArray, gSequenceUnordered.toArray), taskModifiers = this.getCombination(combinationNum))
    }

    // No gold action sequence exists for this template currently
    override def mkGoldActionSequence(modifiers:Array[TaskModifier], runner:PythonInterface):Tuple2[Boolean, Array[String]] = {
        // TODO Future: Return gold action sequence
        return (true, Array.empty)
    }

}


// Import and register all tasks
object TaskFinalProjectSkills {
    /**
     * These mode strings are the source of each template's taskName, so changing the text changes
     * the registered task name.
     */
    val MODE_SALT_WATER_TINY = "salt water tiny"
    val MODE_CIRCUIT_BUILD_TINY = "circuit build tiny"

    /**
     * Tasks are added in this order: the salt water task first, then the circuit task.
     */
    def registerTasks(taskMaker:TaskMaker1):Unit = {
        // Skills test tasks
        taskMaker.addTask(new TaskSaltWaterTiny())
        taskMaker.addTask(new TaskCircuitBuildTiny())
    }

    // Helper functions to spawn pre-built objects
    def mkWaterCup():GlassCup = {
        // The water is added to the cup before the cup is returned, so it is placed in the room
        // together with the cup.
        val cup = new GlassCup()
        cup.addObject(new Water())
        return cup
    }

    def mkNamedWire(name:String):Wire = {
        val wire = new Wire()
        // The name is set after construction, replacing whatever name the Wire constructor gave.
        // This lets one helper make both the "red wire" and the "blue wire".
        wire.name = name
        return wire
    }
}
