/*
 * A command-line driver for PythonInterface. With no arguments it lists the task names. Otherwise
 * it loads the named task and variation, then feeds each standard-input line to step and prints
 * the observation, score and completion flag until input ends.
 */
package welleto.runtime

import welleto.runtime.pythonapi.PythonInterface

import scala.io.StdIn

// The start: stands where a Python caller of PythonInterface would
object ConsoleRunner {
    def main(args:Array[String]):Unit = {
        val runner = new PythonInterface()
        if (args.isEmpty) {
            println("Tasks: " + runner.getTaskNames().mkString(", "))
            println("Start one with arguments: TASK [VARIATION]")
            return
        }
        // The variation defaults to 0, and a second argument that is not an integer makes toInt
        // throw before anything loads.
        val (success, message) = runner.load(args(0), if (args.length > 1) args(1).toInt else 0)
        println(message)
        if (!success) return
        var line = StdIn.readLine()
        while (line != null) {
            println(runner.step(line))
            println(s"Score: ${runner.getScore()}, completed: ${runner.getCompleted()}")
            line = StdIn.readLine()
        }
    }
}
