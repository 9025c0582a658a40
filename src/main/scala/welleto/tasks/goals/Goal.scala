package welleto.tasks.goals

import welleto.objects.agent.Agent

abstract class Goal {
    val description:String
    // A goal that is done stays done
    var done:Boolean = false

    def isSatisfied(agent:Agent):Boolean
    // While this holds the score loses one goal's share; the task goes on
    def isPenalized(agent:Agent):Boolean = false
}

case class GoalSequence(orderedGoals:Array[Goal], unorderedGoals:Array[Goal]) {
    private var penalized = false

    // Ordered goals are looked at one at a time, in order; unordered ones at any time
    def update(agent:Agent):Unit = {
        var idx = orderedGoals.indexWhere(!_.done)
        while (idx >= 0 && idx < orderedGoals.length && orderedGoals(idx).isSatisfied(agent)) {
            orderedGoals(idx).done = true
            idx += 1
        }
        for (goal <- unorderedGoals if !goal.done) goal.done = goal.isSatisfied(agent)
        penalized = (orderedGoals ++ unorderedGoals).exists(goal => !goal.done && goal.isPenalized(agent))
    }

    def getScore():Int = {
        val allGoals = orderedGoals ++ unorderedGoals
        return 100 * (allGoals.count(_.done) - (if (penalized) 1 else 0)) / allGoals.length
    }

    def isCompleted():Boolean = orderedGoals.forall(_.done)
}
