/*
 * Loads a task manifest JSON file once, from the first existing path among three relative
 * locations, and turns each brace-delimited object into a TaskManifestEntry using regexes rather
 * than a parser. An entry needs task_id and task_name; its internal name defaults to task_name and
 * its visibility to true. Callers list visible names or map a name to its internal name.
 */
package welleto.tasks

import java.nio.charset.StandardCharsets
import java.nio.file.{Files, Path, Paths}

case class TaskManifestEntry(
  taskId: String,
  taskName: String,
  internalTaskName: String,
  visibleInTaskList: Boolean)

object TaskManifest {

  // Flat JSON objects and their string / boolean fields, matched without a JSON parser
  private val objectPattern = "\\{([^{}]+)\\}".r
  /**
   * The value group accepts backslash escapes, so "a\"b" matches as one value.
   */
  private val stringFieldPattern = "\"([^\"]+)\"\\s*:\\s*\"((?:\\\\.|[^\"\\\\])*)\"".r
  private val booleanFieldPattern = "\"([^\"]+)\"\\s*:\\s*(true|false)".r

  /**
   * Read on first use; with no manifest found, visibleTaskNames is empty and
   * resolveInternalTaskName returns its input.
   */
  private lazy val entries: Vector[TaskManifestEntry] = loadEntries()

  def visibleTaskNames(): Array[String] =
    entries.filter(_.visibleInTaskList).map(_.taskName).toArray

  /**
   * The first entry with the name wins, and unknown names map to themselves.
   */
  def resolveInternalTaskName(taskName: String): String =
    entries
      .find(_.taskName == taskName)
      .map(_.internalTaskName)
      .getOrElse(taskName)

  private def loadEntries(): Vector[TaskManifestEntry] = {
    val manifestPathOpt = candidatePaths.find(path => Files.isRegularFile(path))
    if (manifestPathOpt.isEmpty) {
      Vector.empty
    } else {
      val json = new String(Files.readAllBytes(manifestPathOpt.get), StandardCharsets.UTF_8)
      // Braces are excluded inside a match, so only innermost objects become entries.
      objectPattern.findAllMatchIn(json).flatMap { objectMatch =>
        parseEntry(objectMatch.group(1))
      }.toVector
    }
  }

  private def parseEntry(rawEntry: String): Option[TaskManifestEntry] = {
    val stringFields = scala.collection.mutable.Map[String, String]()
    val booleanFields = scala.collection.mutable.Map[String, Boolean]()

    stringFieldPattern.findAllMatchIn(rawEntry).foreach { m =>
      // A repeated key keeps its last value.
      stringFields(m.group(1)) = unescapeJsonString(m.group(2))
    }

    booleanFieldPattern.findAllMatchIn(rawEntry).foreach { m =>
      booleanFields(m.group(1)) = m.group(2).toBoolean
    }

    for {
      taskId <- stringFields.get("task_id")
      taskName <- stringFields.get("task_name")
    } yield TaskManifestEntry(
      taskId = taskId,
      taskName = taskName,
      internalTaskName = stringFields.getOrElse("internal_task_name", taskName),
      visibleInTaskList = booleanFields.getOrElse("visible_in_task_list", true))
  }

  private def unescapeJsonString(value: String): String =
    // Only quote and backslash escapes are undone; sequences such as \n stay as written.
    value.replace("\\\"", "\"").replace("\\\\", "\\")

  // Manifest locations tried in order, relative to the working directory
  private def candidatePaths: Seq[Path] = Seq(
    Paths.get("tasks.json"),
    Paths.get("cs103_welleto", "tasks.json"),
    Paths.get("..", "cs103_welleto", "tasks.json")
  )
}
