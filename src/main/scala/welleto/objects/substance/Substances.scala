package welleto.objects.substance

import welleto.struct.EnvObject

class Water extends EnvObject("water")

class SodiumChloride extends EnvObject("sodium chloride")

class SaltWater extends EnvObject("salt water")

object SaltWater {
    // Water and sodium chloride held together in the container become one salt water
    def mixIn(container:EnvObject):Boolean = {
        val water = container.contents.find(_.isInstanceOf[Water])
        val salt = container.contents.find(_.isInstanceOf[SodiumChloride])
        if (water.isEmpty || salt.isEmpty) return false
        water.get.removeFromContainer()
        salt.get.removeFromContainer()
        container.addObject(new SaltWater())
        return true
    }
}
