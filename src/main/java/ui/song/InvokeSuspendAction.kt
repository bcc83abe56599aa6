/*
 * Saves one community entity through the repository's saveKeepingExisting call when invoked. It
 * suspends until that call completes.
 */
package ui.song

import app.community.CommunityEntity
import app.community.CommunityRepository

internal class InvokeSuspendAction(
    private val repository: CommunityRepository,
    private val entity: CommunityEntity,
) {

    suspend operator fun invoke() {
repository.saveKeepingExisting(
            
                entity = entity
            
        
        )
    }
}
