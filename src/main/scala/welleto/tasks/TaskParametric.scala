/*
 * A template for a family of task variations. It gives their count and modifiers, applies one
 * variation to a universe and agent, and builds the Task whose goal sequence PythonInterface
 * scores. Task only bundles the name, description, goals and modifiers.
 */
package welleto.tasks

import welleto.objects.agent.Agent
import welleto.runtime.pythonapi.PythonInterface
import welleto.struct.EnvObject
import welleto.tasks.goals.GoalSequence

// A task template: its variations (combinations) and the goals that score each
abstract class TaskParametric {
    val taskName:String

    def numCombinations():Int
    def getCombination(idx:Int):Array[TaskModifier]
    def setupCombination(combinationNum:Int, universe:EnvObject, agent:Agent):Tuple2[Boolean, String]
    def setupGoals(combinationNum:Int):Task
    def mkGoldActionSequence(modifiers:Array[TaskModifier], runner:PythonInterface):Tuple2[Boolean, Array[String]]
}

class Task(val taskName:String, val description:String, val goalSequence:GoalSequence, val taskModifiers:Array[TaskModifier])
