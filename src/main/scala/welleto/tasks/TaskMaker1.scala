package welleto.tasks

import welleto.tasks.specifictasks.TaskFinalProjectSkills

import scala.collection.mutable

class TaskMaker1 {
    private val tasks = mutable.Map[String, TaskParametric]()
    TaskFinalProjectSkills.registerTasks(this)

    def addTask(task:TaskParametric):Unit = tasks(task.taskName) = task

    // Takes the name the user gives, as tasks.json maps it to an internal name
    def getTask(taskName:String):Option[TaskParametric] = tasks.get(TaskManifest.resolveInternalTaskName(taskName))
}
