/*
 * Suggestion repository over SuggestionModel, with only the generic methods.
 */
package com.app.pureple.data.contracts;

import com.app.pureple.data.common.repository.IRepository;
import com.app.pureple.data.models.SuggestionModel;

public interface ISuggestionRepository extends IRepository<SuggestionModel> {
}
